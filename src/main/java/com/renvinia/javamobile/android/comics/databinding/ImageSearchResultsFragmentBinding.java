/*
 * Binds the image search results screen. inflate creates the view tree from
 * R.layout.image_search_results_fragment and passes it to bind, which resolves nineteen fields:
 * eighteen by child-id lookup and one, rootFrameLayout, by casting the root. Lookups run in field
 * order and stop at the first absent id, so the constructor runs only after every reference is
 * found, and each public field is final and non-null. Callers read the buttons, text views,
 * toolbar and RecyclerView straight from the fields. getRoot returns the top-level FrameLayout.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.add.AddAutoAddButton;
import com.renvinia.javamobile.android.comics.R;

public final class ImageSearchResultsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final AppCompatButton addToQueueButton;

  @NonNull
  public final ImageView backdropImageView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View backdropOverlay;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final FrameLayout detailsFrameLayout;

  /**
   * Typed as FrameLayout, like retryImageButton and showQueueButton, so the layout must put a
   * FrameLayout or subclass under this id. Otherwise the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout filterButton;

  @NonNull
  public final TextView filteredTextView;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final LinearLayout middleLinearLayout;

  @NonNull
  public final TextView numFiltersTextView;

  @NonNull
  public final TextView numQueueTextView;

  @NonNull
  public final FrameLayout retryImageButton;

  /**
   * This view is not found by id: bind sets it to the root view cast to FrameLayout, so it
   * duplicates getRoot().
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  @NonNull
  public final FrameLayout showQueueButton;

  @NonNull
  public final LinearLayout topBarLayout;

  /**
   * Private, so instances come only from bind, after every looked-up argument has been checked for
   * null.
   */
  private ImageSearchResultsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull AppCompatButton addToQueueButton,
      @NonNull ImageView backdropImageView, @NonNull View backdropOverlay,
      @NonNull Toolbar bottomToolbar, @NonNull FrameLayout detailsFrameLayout,
      @NonNull FrameLayout filterButton, @NonNull TextView filteredTextView,
      @NonNull TextView instructionsTextView, @NonNull LinearLayout middleLinearLayout,
      @NonNull TextView numFiltersTextView, @NonNull TextView numQueueTextView,
      @NonNull FrameLayout retryImageButton, @NonNull FrameLayout rootFrameLayout,
      @NonNull LinearLayout rootLinearLayout, @NonNull ScrollView rootScrollView,
      @NonNull RecyclerView searchResultsRecyclerView, @NonNull FrameLayout showQueueButton,
      @NonNull LinearLayout topBarLayout) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.addToQueueButton = addToQueueButton;
    this.backdropImageView = backdropImageView;
    this.backdropOverlay = backdropOverlay;
    this.bottomToolbar = bottomToolbar;
    this.detailsFrameLayout = detailsFrameLayout;
    this.filterButton = filterButton;
    this.filteredTextView = filteredTextView;
    this.instructionsTextView = instructionsTextView;
    this.middleLinearLayout = middleLinearLayout;
    this.numFiltersTextView = numFiltersTextView;
    this.numQueueTextView = numQueueTextView;
    this.retryImageButton = retryImageButton;
    this.rootFrameLayout = rootFrameLayout;
    this.rootLinearLayout = rootLinearLayout;
    this.rootScrollView = rootScrollView;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.showQueueButton = showQueueButton;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given parent-based layout
   * parameters.
   */
  @NonNull
  public static ImageSearchResultsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSearchResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater never attaches the view; parent, if given, only
    // supplies layout parameters. attachToParent true requires a non-null parent, or addView below
    // throws.
    View root = inflater.inflate(R.layout.image_search_results_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSearchResultsFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is reassigned before every lookup, so on a break it holds the first missing id. If
    // bottomToolbar is absent, the block exits there and the message names bottomToolbar even if
    // searchResultsRecyclerView is also absent.
    missingId: {
      id = R.id.addAutoAddButton;
      // findChildViewById searches below the root, not the root itself. The assignment casts to
      // the declared type, so a view of the wrong class throws ClassCastException rather than the
      // missing-view error.
      AddAutoAddButton addAutoAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addAutoAddButton == null) {
        break missingId;
      }

      id = R.id.addToQueueButton;
      AppCompatButton addToQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (addToQueueButton == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      ImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.backdropOverlay;
      View backdropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlay == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.detailsFrameLayout;
      FrameLayout detailsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsFrameLayout == null) {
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

      id = R.id.retryImageButton;
      FrameLayout retryImageButton = ViewBindings.findChildViewById(rootView, id);
      if (retryImageButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, between the retryImageButton and rootLinearLayout
      // lookups. A non-FrameLayout root throws ClassCastException here, but only if none of the
      // thirteen earlier ids was missing.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.rootLinearLayout;
      LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      id = R.id.rootScrollView;
      ScrollView rootScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rootScrollView == null) {
        break missingId;
      }

      id = R.id.searchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecyclerView == null) {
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

      // Passes the root twice, once as rootView and once as rootFrameLayout, both cast to
      // FrameLayout.
      return new ImageSearchResultsFragmentBinding((FrameLayout) rootView, addAutoAddButton,
          addToQueueButton, backdropImageView, backdropOverlay, bottomToolbar, detailsFrameLayout,
          filterButton, filteredTextView, instructionsTextView, middleLinearLayout, numFiltersTextView,
          numQueueTextView, retryImageButton, rootFrameLayout, rootLinearLayout, rootScrollView,
          searchResultsRecyclerView, showQueueButton, topBarLayout);
    }
    // getResourceName converts the int id into its package-qualified name, so the message
    // identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
