/*
 * Binds the fragment_find_value_searchfragment layout: a FrameLayout root with a TextInputEditText
 * and its TextInputLayout, a FrameLayout host, a dimming view and an included instant-search
 * layout. Either inflate overload passes the new root to bind. bind checks five required ids in
 * order and throws NullPointerException naming the first absent one. The included layout is stored
 * as its own InstantsearchRecyclerviewNewBinding rather than as a raw view, so its children are
 * reached through instantSearch.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.databinding.InstantsearchRecyclerviewNewBinding;
import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentFindValueSearchfragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * dingenLol is the root view itself, not a child, so it and getRoot() refer to the same object.
   */
  @NonNull
  public final FrameLayout dingenLol;

  /**
   * Holds a nested binding for the included layout, not the View found under R.id.instantSearch.
   */
  @NonNull
  public final InstantsearchRecyclerviewNewBinding instantSearch;

  @NonNull
  public final View instantSearchDimmingView;

  @NonNull
  public final TextInputEditText searchBar;

  @NonNull
  public final FrameLayout searchFragmentHost;

  @NonNull
  public final TextInputLayout textInputLayout;

  private FragmentFindValueSearchfragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dingenLol, @NonNull InstantsearchRecyclerviewNewBinding instantSearch,
      @NonNull View instantSearchDimmingView, @NonNull TextInputEditText searchBar,
      @NonNull FrameLayout searchFragmentHost, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.dingenLol = dingenLol;
    this.instantSearch = instantSearch;
    this.instantSearchDimmingView = instantSearchDimmingView;
    this.searchBar = searchBar;
    this.searchFragmentHost = searchFragmentHost;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindValueSearchfragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindValueSearchfragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_find_value_searchfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFindValueSearchfragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error path with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked. No id lookup backs this field, so it can
      // never take the missing-view path.
      FrameLayout dingenLol = (FrameLayout) rootView;

      id = R.id.instantSearch;
      // Looked up as a plain View so that only its presence is checked here; the typed binding of
      // its contents is built on the next line.
      View instantSearch = ViewBindings.findChildViewById(rootView, id);
      if (instantSearch == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any failure it raises surfaces
      // before the dimming view, search bar, host and input layout are checked.
      InstantsearchRecyclerviewNewBinding binding_instantSearch = InstantsearchRecyclerviewNewBinding.bind(instantSearch);

      id = R.id.instantSearchDimmingView;
      View instantSearchDimmingView = ViewBindings.findChildViewById(rootView, id);
      if (instantSearchDimmingView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // The generic lookup casts to the Material types at assignment, so a different class under
      // searchBar or textInputLayout throws ClassCastException rather than reaching the null
      // check.
      TextInputEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchFragmentHost;
      FrameLayout searchFragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (searchFragmentHost == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      return new FragmentFindValueSearchfragmentBinding((FrameLayout) rootView, dingenLol,
          binding_instantSearch, instantSearchDimmingView, searchBar, searchFragmentHost,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
