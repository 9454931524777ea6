/*
 * Binds the image_scan_fragment layout to a root FrameLayout and fourteen descendants found by id.
 * The root is exposed both through getRoot and the rootFrameLayout field. The descendants include
 * several FrameLayouts, TextViews, two LinearLayouts and a ScanAnimationView. The inflate
 * overloads inflate the layout and always hand the result to bind, which searches for each
 * descendant in a fixed order and builds the binding only when all are found. A missing descendant
 * stops bind with a NullPointerException naming that resource, so a binding that exists has no
 * null fields.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.add.byimage.ScanAnimationView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Immutable; the private constructor leaves bind as the single way to obtain an instance.
 */
public final class ImageScanFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraHostFrameLayout;

  @NonNull
  public final FrameLayout filterButton;

  @NonNull
  public final TextView filteredTextView;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final LinearLayout middleLinearLayout;

  @NonNull
  public final FrameLayout nonBlockingLoadingLayout;

  @NonNull
  public final TextView numFiltersTextView;

  @NonNull
  public final TextView numQueueTextView;

  @NonNull
  public final FrameLayout queueHostFrameLayout;

  /**
   * Declared as FrameLayout, as are filterButton and showQueueButton, so only FrameLayout and View
   * methods are reachable through these fields without a cast.
   */
  @NonNull
  public final FrameLayout retryImageButton;

  /**
   * Same object as the private rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  /**
   * Found like any other descendant; bind requires the view under this id to be a
   * ScanAnimationView, otherwise the assignment throws ClassCastException.
   */
  @NonNull
  public final ScanAnimationView scanAnimationView;

  @NonNull
  public final FrameLayout searchResultsFragmentHost;

  @NonNull
  public final FrameLayout showQueueButton;

  @NonNull
  public final LinearLayout topBarLayout;

  /**
   * Only assigns; bind has already checked every argument for null.
   */
  private ImageScanFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraHostFrameLayout, @NonNull FrameLayout filterButton,
      @NonNull TextView filteredTextView, @NonNull TextView instructionsTextView,
      @NonNull LinearLayout middleLinearLayout, @NonNull FrameLayout nonBlockingLoadingLayout,
      @NonNull TextView numFiltersTextView, @NonNull TextView numQueueTextView,
      @NonNull FrameLayout queueHostFrameLayout, @NonNull FrameLayout retryImageButton,
      @NonNull FrameLayout rootFrameLayout, @NonNull ScanAnimationView scanAnimationView,
      @NonNull FrameLayout searchResultsFragmentHost, @NonNull FrameLayout showQueueButton,
      @NonNull LinearLayout topBarLayout) {
    this.rootView = rootView;
    this.cameraHostFrameLayout = cameraHostFrameLayout;
    this.filterButton = filterButton;
    this.filteredTextView = filteredTextView;
    this.instructionsTextView = instructionsTextView;
    this.middleLinearLayout = middleLinearLayout;
    this.nonBlockingLoadingLayout = nonBlockingLoadingLayout;
    this.numFiltersTextView = numFiltersTextView;
    this.numQueueTextView = numQueueTextView;
    this.queueHostFrameLayout = queueHostFrameLayout;
    this.retryImageButton = retryImageButton;
    this.rootFrameLayout = rootFrameLayout;
    this.scanAnimationView = scanAnimationView;
    this.searchResultsFragmentHost = searchResultsFragmentHost;
    this.showQueueButton = showQueueButton;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout parameters and stays detached until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's root FrameLayout rather
    // than the parent; attaching, if asked for, is done next by hand.
    View root = inflater.inflate(R.layout.image_scan_fragment, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The passed view must be a FrameLayout; the cast only happens after the first ten lookups, so a
   * missing earlier child is reported before a wrong root type.
   */
  @NonNull
  public static ImageScanFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is set before each search, so breaking out leaves it naming the first view not found;
    // when several are absent, this order decides which one the message names.
    missingId: {
      id = R.id.cameraHostFrameLayout;
      FrameLayout cameraHostFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraHostFrameLayout == null) {
        break missingId;
      }

      id = R.id.filterButton;
      FrameLayout filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filteredTextView;
      TextView filteredTextView = ViewBindings.findChildViewById(rootView, id);
      if (filteredTextView == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.middleLinearLayout;
      LinearLayout middleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLinearLayout == null) {
        break missingId;
      }

      id = R.id.nonBlockingLoadingLayout;
      FrameLayout nonBlockingLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonBlockingLoadingLayout == null) {
        break missingId;
      }

      id = R.id.numFiltersTextView;
      TextView numFiltersTextView = ViewBindings.findChildViewById(rootView, id);
      if (numFiltersTextView == null) {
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

      // Reuses the root instead of searching and leaves id untouched, so a failure after this line
      // still names the child being searched.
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

      id = R.id.topBarLayout;
      LinearLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      // Reached only once all fourteen lookups returned non-null views.
      return new ImageScanFragmentBinding((FrameLayout) rootView, cameraHostFrameLayout, filterButton,
          filteredTextView, instructionsTextView, middleLinearLayout, nonBlockingLoadingLayout,
          numFiltersTextView, numQueueTextView, queueHostFrameLayout, retryImageButton,
          rootFrameLayout, scanAnimationView, searchResultsFragmentHost, showQueueButton,
          topBarLayout);
    }
    // getResourceName gives the package:type/entry name, so a missing topBarLayout produces a
    // message ending in id/topBarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
