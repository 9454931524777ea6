/*
 * Binds the fragment_single_barcode_scan layout: a root FrameLayout, six child views found by id,
 * and the root exposed again as rootFrameLayout. bind fetches the children in field order,
 * stopping at the first absent one and throwing a NullPointerException with its resource name.
 * Otherwise it passes everything to the private constructor. getRoot and rootFrameLayout therefore
 * return the same view.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentSingleBarcodeScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraHostFrameLayout;

  @NonNull
  public final TextView instructionsTextView;

  /**
   * Typed as FrameLayout, so the view carrying this id must be a FrameLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout retryImageButton;

  /**
   * Not a child: bind assigns the root here, so this is the same object as rootView.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final FrameLayout searchResultsFragmentHost;

  @NonNull
  public final ImageView sourcePictureImageView;

  @NonNull
  public final FrameLayout topBarLayout;

  private FragmentSingleBarcodeScanBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraHostFrameLayout, @NonNull TextView instructionsTextView,
      @NonNull FrameLayout retryImageButton, @NonNull FrameLayout rootFrameLayout,
      @NonNull FrameLayout searchResultsFragmentHost, @NonNull ImageView sourcePictureImageView,
      @NonNull FrameLayout topBarLayout) {
    this.rootView = rootView;
    this.cameraHostFrameLayout = cameraHostFrameLayout;
    this.instructionsTextView = instructionsTextView;
    this.retryImageButton = retryImageButton;
    this.rootFrameLayout = rootFrameLayout;
    this.searchResultsFragmentHost = searchResultsFragmentHost;
    this.sourcePictureImageView = sourcePictureImageView;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleBarcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind; a given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_single_barcode_scan, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleBarcodeScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If cameraHostFrameLayout and topBarLayout were both missing, the break comes at this first
      // lookup, so the message names cameraHostFrameLayout.
      id = R.id.cameraHostFrameLayout;
      FrameLayout cameraHostFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraHostFrameLayout == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.retryImageButton;
      FrameLayout retryImageButton = ViewBindings.findChildViewById(rootView, id);
      if (retryImageButton == null) {
        break missingId;
      }

      // Filled by casting the root, with no id lookup, so this field can never raise the
      // missing-view error. A non-FrameLayout root throws ClassCastException instead.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.searchResultsFragmentHost;
      FrameLayout searchResultsFragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsFragmentHost == null) {
        break missingId;
      }

      id = R.id.sourcePictureImageView;
      ImageView sourcePictureImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourcePictureImageView == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      FrameLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      return new FragmentSingleBarcodeScanBinding((FrameLayout) rootView, cameraHostFrameLayout,
          instructionsTextView, retryImageButton, rootFrameLayout, searchResultsFragmentHost,
          sourcePictureImageView, topBarLayout);
    }
    // id still holds the lookup that failed, turned here into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
