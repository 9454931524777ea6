/*
 * Binds the barcode scan screen, a FrameLayout root, to eight typed fields. These are two image
 * buttons, three text views, a bottom LinearLayout with a spacer view, and a ViewFinderFrameLayout
 * from the app's own package. inflate creates the tree and calls bind. bind finds each child by ID
 * in alphabetical order, throws on the first one missing, and otherwise passes all of them to the
 * private constructor.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.ViewFinderFrameLayout;

public final class BarcodeScanFragmentBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView alreadyScannedTextView;

  @NonNull
  public final LinearLayout bottomBlock;

  /**
   * Typed as plain View, so any view class under this ID satisfies the binding.
   */
  @NonNull
  public final View bottomBlockLeftSpacer;

  @NonNull
  public final TextView lowQualityCameraTextView;

  @NonNull
  public final AppCompatImageButton manualInputImageButton;

  @NonNull
  public final TextView searchExtensionTextView;

  @NonNull
  public final AppCompatImageButton toggleQueueButton;

  /**
   * The one field of an app-defined class; the view under this ID must be a ViewFinderFrameLayout
   * or a subclass of it.
   */
  @NonNull
  public final ViewFinderFrameLayout viewFinderFrameLayout;

  /**
   * Called only from bind with every view already found, so no field is null.
   */
  private BarcodeScanFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView alreadyScannedTextView, @NonNull LinearLayout bottomBlock,
      @NonNull View bottomBlockLeftSpacer, @NonNull TextView lowQualityCameraTextView,
      @NonNull AppCompatImageButton manualInputImageButton,
      @NonNull TextView searchExtensionTextView, @NonNull AppCompatImageButton toggleQueueButton,
      @NonNull ViewFinderFrameLayout viewFinderFrameLayout) {
    this.rootView = rootView;
    this.alreadyScannedTextView = alreadyScannedTextView;
    this.bottomBlock = bottomBlock;
    this.bottomBlockLeftSpacer = bottomBlockLeftSpacer;
    this.lowQualityCameraTextView = lowQualityCameraTextView;
    this.manualInputImageButton = manualInputImageButton;
    this.searchExtensionTextView = searchExtensionTextView;
    this.toggleQueueButton = toggleQueueButton;
    this.viewFinderFrameLayout = viewFinderFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for that container, while the
    // inflater still returns the root itself for bind.
    View root = inflater.inflate(R.layout.barcode_scan_fragment, parent, false);
    // The caller must pass a non-null parent whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScanFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // findChildViewById returns a generic type, so a view found under the right ID but of the
    // wrong class fails at the assignment with a ClassCastException, not with the missing-view
    // error below.
    missingId: {
      id = R.id.alreadyScannedTextView;
      TextView alreadyScannedTextView = ViewBindings.findChildViewById(rootView, id);
      if (alreadyScannedTextView == null) {
        break missingId;
      }

      id = R.id.bottomBlock;
      LinearLayout bottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlock == null) {
        break missingId;
      }

      id = R.id.bottomBlockLeftSpacer;
      View bottomBlockLeftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlockLeftSpacer == null) {
        break missingId;
      }

      id = R.id.lowQualityCameraTextView;
      TextView lowQualityCameraTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowQualityCameraTextView == null) {
        break missingId;
      }

      id = R.id.manualInputImageButton;
      // Image buttons are typed as the AppCompat class, so each view under these IDs must be an
      // AppCompatImageButton or a subclass.
      AppCompatImageButton manualInputImageButton = ViewBindings.findChildViewById(rootView, id);
      if (manualInputImageButton == null) {
        break missingId;
      }

      id = R.id.searchExtensionTextView;
      TextView searchExtensionTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchExtensionTextView == null) {
        break missingId;
      }

      id = R.id.toggleQueueButton;
      AppCompatImageButton toggleQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleQueueButton == null) {
        break missingId;
      }

      id = R.id.viewFinderFrameLayout;
      ViewFinderFrameLayout viewFinderFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderFrameLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new BarcodeScanFragmentBinding((FrameLayout) rootView, alreadyScannedTextView,
          bottomBlock, bottomBlockLeftSpacer, lowQualityCameraTextView, manualInputImageButton,
          searchExtensionTextView, toggleQueueButton, viewFinderFrameLayout);
    }
    // id holds the first ID, in lookup order, that was not found; for example, with only
    // toggleQueueButton missing, the message names toggleQueueButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
