/*
 * Holds typed references to the views of the fragment_image_scan layout, from the camera host,
 * queue and search result containers to the instruction text, source image and scan animation.
 * inflate builds the layout and passes its root to bind, which checks each required child by id in
 * a fixed order and stops at the first absent one with a NullPointerException naming it. The root
 * must be a FrameLayout and is exposed both through getRoot and as rootFrameLayout. Only bind
 * reaches the private constructor, and only after every lookup succeeded.
 */
package com.renvinia.javamobile.android.comics.databinding;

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

import com.renvinia.android.add.byimage.ScanAnimationView;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentImageScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraHostFrameLayout;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final FrameLayout nonBlockingLoadingLayout;

  @NonNull
  public final TextView numQueueTextView;

  @NonNull
  public final FrameLayout queueHostFrameLayout;

  /**
   * Typed as FrameLayout, like showQueueButton; the view under this id must be a FrameLayout or a
   * subclass of it, or bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout retryImageButton;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final ScanAnimationView scanAnimationView;

  @NonNull
  public final FrameLayout searchResultsFragmentHost;

  @NonNull
  public final FrameLayout showQueueButton;

  @NonNull
  public final ImageView sourcePictureImageView;

  @NonNull
  public final FrameLayout topBarLayout;

  private FragmentImageScanBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraHostFrameLayout, @NonNull TextView instructionsTextView,
      @NonNull FrameLayout nonBlockingLoadingLayout, @NonNull TextView numQueueTextView,
      @NonNull FrameLayout queueHostFrameLayout, @NonNull FrameLayout retryImageButton,
      @NonNull FrameLayout rootFrameLayout, @NonNull ScanAnimationView scanAnimationView,
      @NonNull FrameLayout searchResultsFragmentHost, @NonNull FrameLayout showQueueButton,
      @NonNull ImageView sourcePictureImageView, @NonNull FrameLayout topBarLayout) {
    this.rootView = rootView;
    this.cameraHostFrameLayout = cameraHostFrameLayout;
    this.instructionsTextView = instructionsTextView;
    this.nonBlockingLoadingLayout = nonBlockingLoadingLayout;
    this.numQueueTextView = numQueueTextView;
    this.queueHostFrameLayout = queueHostFrameLayout;
    this.retryImageButton = retryImageButton;
    this.rootFrameLayout = rootFrameLayout;
    this.scanAnimationView = scanAnimationView;
    this.searchResultsFragmentHost = searchResultsFragmentHost;
    this.showQueueButton = showQueueButton;
    this.sourcePictureImageView = sourcePictureImageView;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built unattached and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false and added by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_image_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageScanBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    // Order matters for the message only: if both numQueueTextView and topBarLayout are absent,
    // numQueueTextView is checked first and is the one reported.
    missingId: {
      id = R.id.cameraHostFrameLayout;
      // Assigning the generic result inserts a cast, so a child of another class under this id
      // throws ClassCastException, not the missing-view error.
      FrameLayout cameraHostFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraHostFrameLayout == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.nonBlockingLoadingLayout;
      FrameLayout nonBlockingLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonBlockingLoadingLayout == null) {
        break missingId;
      }

      id = R.id.numQueueTextView;
      TextView numQueueTextView = ViewBindings.findChildViewById(rootView, id);
      if (numQueueTextView == null) {
        break missingId;
      }

      id = R.id.queueHostFrameLayout;
      FrameLayout queueHostFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (queueHostFrameLayout == null) {
        break missingId;
      }

      id = R.id.retryImageButton;
      FrameLayout retryImageButton = ViewBindings.findChildViewById(rootView, id);
      if (retryImageButton == null) {
        break missingId;
      }

      // No lookup here and id is left unchanged; a root of another class throws ClassCastException
      // rather than reaching the report below.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.scanAnimationView;
      ScanAnimationView scanAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (scanAnimationView == null) {
        break missingId;
      }

      id = R.id.searchResultsFragmentHost;
      FrameLayout searchResultsFragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsFragmentHost == null) {
        break missingId;
      }

      id = R.id.showQueueButton;
      FrameLayout showQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (showQueueButton == null) {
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

      // rootView and rootFrameLayout receive the same object, cast twice.
      return new FragmentImageScanBinding((FrameLayout) rootView, cameraHostFrameLayout,
          instructionsTextView, nonBlockingLoadingLayout, numQueueTextView, queueHostFrameLayout,
          retryImageButton, rootFrameLayout, scanAnimationView, searchResultsFragmentHost,
          showQueueButton, sourcePictureImageView, topBarLayout);
    }
    // id holds the absent child's id from just before the break; getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
