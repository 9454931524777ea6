/*
 * Wraps the inflated fragment_search_single_barcode_results layout: its root FrameLayout plus
 * twelve child views found by id, held in final fields so callers reach them without repeated
 * lookups. Both inflate overloads end in bind. bind fetches the children in a fixed order and
 * builds the holder only when every one is present. Otherwise it throws, naming the first missing
 * id. The root also fills rootFrameLayout, so getRoot and that field return the same object.
 */
package com.renvinia.databinding;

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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoAddButton;

public final class FragmentSearchSingleBarcodeResultsBinding implements ViewBinding {
  /**
   * Returned by getRoot, the only accessor for the layout root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final ImageView backdropImageView;

  @NonNull
  public final View backdropOverlay;

  @NonNull
  public final LinearLayout bottomToolbar;

  @NonNull
  public final FrameLayout cantFindFrameLayout;

  @NonNull
  public final TextView cantFindTextView;

  @NonNull
  public final FrameLayout detailsFrameLayout;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final FrameLayout searchResultsCellsContainer;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  @NonNull
  public final AppCompatImageButton settingsButton;

  /**
   * Private, so instances come only from bind, which has already rejected any missing view.
   */
  private FragmentSearchSingleBarcodeResultsBinding(@NonNull FrameLayout rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull ImageView backdropImageView,
      @NonNull View backdropOverlay, @NonNull LinearLayout bottomToolbar,
      @NonNull FrameLayout cantFindFrameLayout, @NonNull TextView cantFindTextView,
      @NonNull FrameLayout detailsFrameLayout, @NonNull FrameLayout rootFrameLayout,
      @NonNull LinearLayout rootLinearLayout, @NonNull ScrollView rootScrollView,
      @NonNull FrameLayout searchResultsCellsContainer,
      @NonNull RecyclerView searchResultsRecyclerView, @NonNull AppCompatImageButton settingsButton) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.backdropImageView = backdropImageView;
    this.backdropOverlay = backdropOverlay;
    this.bottomToolbar = bottomToolbar;
    this.cantFindFrameLayout = cantFindFrameLayout;
    this.cantFindTextView = cantFindTextView;
    this.detailsFrameLayout = detailsFrameLayout;
    this.rootFrameLayout = rootFrameLayout;
    this.rootLinearLayout = rootLinearLayout;
    this.rootScrollView = rootScrollView;
    this.searchResultsCellsContainer = searchResultsCellsContainer;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, inflate builds no LayoutParams for the root and attaches nothing; the caller
   * must add the returned view itself.
   */
  @NonNull
  public static FragmentSearchSingleBarcodeResultsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSingleBarcodeResultsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent build the root's LayoutParams while
    // inflate still returns the layout root rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_search_single_barcode_results, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSingleBarcodeResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id always holds the id being tried, so after a break it names the view that failed. If
      // backdropImageView is absent, id is left as R.id.backdropImageView and the later lookups
      // never run.
      id = R.id.addAutoAddButton;
      // findChildViewById returns null rather than throwing when no view under the root has this
      // id. The assignment casts the result, so a view of another class carrying this id fails
      // here with ClassCastException.
      AddAutoAddButton addAutoAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addAutoAddButton == null) {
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
      LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.cantFindFrameLayout;
      FrameLayout cantFindFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cantFindFrameLayout == null) {
        break missingId;
      }

      id = R.id.cantFindTextView;
      TextView cantFindTextView = ViewBindings.findChildViewById(rootView, id);
      if (cantFindTextView == null) {
        break missingId;
      }

      id = R.id.detailsFrameLayout;
      FrameLayout detailsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsFrameLayout == null) {
        break missingId;
      }

      // The root itself fills this field, so it is cast rather than looked up and can never
      // trigger the missing-view error. A root that is not a FrameLayout throws
      // ClassCastException.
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

      id = R.id.searchResultsCellsContainer;
      FrameLayout searchResultsCellsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsCellsContainer == null) {
        break missingId;
      }

      id = R.id.searchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      AppCompatImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is passed both as the root and again as
      // rootFrameLayout.
      return new FragmentSearchSingleBarcodeResultsBinding((FrameLayout) rootView, addAutoAddButton,
          backdropImageView, backdropOverlay, bottomToolbar, cantFindFrameLayout, cantFindTextView,
          detailsFrameLayout, rootFrameLayout, rootLinearLayout, rootScrollView,
          searchResultsCellsContainer, searchResultsRecyclerView, settingsButton);
    }
    // Turns the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException from bind and from both inflate overloads that
    // call it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
