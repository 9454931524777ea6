/*
 * Binds the fragment_search_results_base layout, rooted at a FrameLayout, to eight views: the
 * auto-add button, a backdrop image with an overlay, a bottom toolbar, the root itself, a
 * LinearLayout, a ScrollView and the search results RecyclerView. The inflate overloads inflate
 * detached, attach on request and delegate to bind. bind searches for seven children by id in a
 * fixed order and takes the root directly for rootFrameLayout. It either returns a holder whose
 * fields are all non-null or throws a NullPointerException naming the first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoAddButton;

public final class FragmentSearchResultsBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final ImageView backdropImageView;

  /**
   * Typed only as View, so any view class at backdropOverlay is accepted, and callers get no
   * widget-specific methods without a cast.
   */
  @NonNull
  public final View backdropOverlay;

  @NonNull
  public final Toolbar bottomToolbar;

  /**
   * Same object as rootView, exposed under its layout id name as well as through getRoot.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  private FragmentSearchResultsBaseBinding(@NonNull FrameLayout rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull ImageView backdropImageView,
      @NonNull View backdropOverlay, @NonNull Toolbar bottomToolbar,
      @NonNull FrameLayout rootFrameLayout, @NonNull LinearLayout rootLinearLayout,
      @NonNull ScrollView scrollView, @NonNull RecyclerView searchResultsRecyclerView) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.backdropImageView = backdropImageView;
    this.backdropOverlay = backdropOverlay;
    this.bottomToolbar = bottomToolbar;
    this.rootFrameLayout = rootFrameLayout;
    this.rootLinearLayout = rootLinearLayout;
    this.scrollView = scrollView;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with attach set to false, the inflater uses a non-null parent to build the root's
    // layout params. So a given parent gives the root its declared width and height even when it
    // is not attached.
    View root = inflater.inflate(R.layout.fragment_search_results_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultsBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addAutoAddButton;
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
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      // No lookup or null check is done here, because the root is taken as rootFrameLayout. id
      // keeps bottomToolbar's value until the next lookup sets it again.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.rootLinearLayout;
      LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Last required child. If only this one is missing, all six earlier lookups pass and the
      // exception names searchResultsRecyclerView.
      id = R.id.searchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      return new FragmentSearchResultsBaseBinding((FrameLayout) rootView, addAutoAddButton,
          backdropImageView, backdropOverlay, bottomToolbar, rootFrameLayout, rootLinearLayout,
          scrollView, searchResultsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
