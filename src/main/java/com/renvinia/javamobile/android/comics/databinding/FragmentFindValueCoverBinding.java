/*
 * Binds the views of the fragment_find_value_cover layout to typed final fields so callers reach
 * them without repeated lookups. Callers either inflate the layout with one of the two inflate
 * methods or pass an inflated root to bind, and both routes end in bind. bind looks up each
 * required child by id, casts it, and passes all of them to the private constructor. If any
 * required child is absent, bind throws instead of returning a partly filled binding, so every
 * field of a returned instance is set.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.add.byimage.ScanAnimationView;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentFindValueCoverBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind sets both this and rootFrameLayout to
   * the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final FrameLayout cameraHostFrameLayout;

  @NonNull
  public final FrameLayout filterButton;

  @NonNull
  public final TextView filteredTextView;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final FrameLayout nonBlockingLoadingLayout;

  @NonNull
  public final TextView numFiltersTextView;

  @NonNull
  public final ImageButton retryImageButton;

  /**
   * Filled without an id lookup: bind casts the root itself, so this is the very view getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final ScanAnimationView scanAnimationView;

  @NonNull
  public final FrameLayout searchResultsFragmentHost;

  @NonNull
  public final ImageView sourcePictureImageView;

  @NonNull
  public final LinearLayout topBarLayout;

  /**
   * Only bind calls this, once every lookup has succeeded; it stores the references without
   * further checks.
   */
  private FragmentFindValueCoverBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton backImageButton, @NonNull FrameLayout cameraHostFrameLayout,
      @NonNull FrameLayout filterButton, @NonNull TextView filteredTextView,
      @NonNull TextView instructionsTextView, @NonNull FrameLayout nonBlockingLoadingLayout,
      @NonNull TextView numFiltersTextView, @NonNull ImageButton retryImageButton,
      @NonNull FrameLayout rootFrameLayout, @NonNull ScanAnimationView scanAnimationView,
      @NonNull FrameLayout searchResultsFragmentHost, @NonNull ImageView sourcePictureImageView,
      @NonNull LinearLayout topBarLayout) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.cameraHostFrameLayout = cameraHostFrameLayout;
    this.filterButton = filterButton;
    this.filteredTextView = filteredTextView;
    this.instructionsTextView = instructionsTextView;
    this.nonBlockingLoadingLayout = nonBlockingLoadingLayout;
    this.numFiltersTextView = numFiltersTextView;
    this.retryImageButton = retryImageButton;
    this.rootFrameLayout = rootFrameLayout;
    this.scanAnimationView = scanAnimationView;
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
  public static FragmentFindValueCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindValueCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so the inflater returns the layout root rather than the
    // parent, while a non-null parent is still used to build the root's layout params. Attaching
    // is done by hand below; with attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_find_value_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindValueCoverBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, and the block's
    // last statement returns, so the error path runs only after a break. Lookups run in field-name
    // order, so if both filterButton and topBarLayout were absent the message would name
    // filterButton.
    missingId: {
      id = R.id.backImageButton;
      // If a view of another type carries this id, the cast throws ClassCastException, which bind
      // does not catch.
      ImageButton backImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.cameraHostFrameLayout;
      FrameLayout cameraHostFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cameraHostFrameLayout == null) {
        break missingId;
      }

      id = R.id.filterButton;
      FrameLayout filterButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filteredTextView;
      TextView filteredTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filteredTextView == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.nonBlockingLoadingLayout;
      FrameLayout nonBlockingLoadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nonBlockingLoadingLayout == null) {
        break missingId;
      }

      id = R.id.numFiltersTextView;
      TextView numFiltersTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numFiltersTextView == null) {
        break missingId;
      }

      id = R.id.retryImageButton;
      ImageButton retryImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (retryImageButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a FrameLayout throws
      // ClassCastException here, after the earlier lookups.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.scanAnimationView;
      ScanAnimationView scanAnimationView = (ScanAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (scanAnimationView == null) {
        break missingId;
      }

      id = R.id.searchResultsFragmentHost;
      FrameLayout searchResultsFragmentHost = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchResultsFragmentHost == null) {
        break missingId;
      }

      id = R.id.sourcePictureImageView;
      ImageView sourcePictureImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sourcePictureImageView == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      LinearLayout topBarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      return new FragmentFindValueCoverBinding((FrameLayout) rootView, backImageButton,
          cameraHostFrameLayout, filterButton, filteredTextView, instructionsTextView,
          nonBlockingLoadingLayout, numFiltersTextView, retryImageButton, rootFrameLayout,
          scanAnimationView, searchResultsFragmentHost, sourcePictureImageView, topBarLayout);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
