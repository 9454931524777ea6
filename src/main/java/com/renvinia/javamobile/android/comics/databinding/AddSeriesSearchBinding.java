/*
 * Gives typed access to a FrameLayout-rooted search layout: a Material TextInputLayout with its
 * TextInputEditText, two FrameLayout containers and a plain View. All five are found as
 * descendants of the root. inflate creates the layout from add_series_search and passes it to
 * bind. bind looks the views up in a fixed order and throws NullPointerException with the resource
 * name of the first id it cannot find. Here addAutoRoot is a child found by id, not the root
 * itself; the tablet and title-search bindings instead take addAutoRoot as the root.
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

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddSeriesSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addAutoContent;

  @NonNull
  public final FrameLayout addAutoRoot;

  /**
   * Typed as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View instantSearchDimmingView;

  @NonNull
  public final TextInputEditText searchBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  private AddSeriesSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addAutoContent, @NonNull FrameLayout addAutoRoot,
      @NonNull View instantSearchDimmingView, @NonNull TextInputEditText searchBar,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.addAutoContent = addAutoContent;
    this.addAutoRoot = addAutoRoot;
    this.instantSearchDimmingView = instantSearchDimmingView;
    this.searchBar = searchBar;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSeriesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSeriesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated FrameLayout rather than the parent; attaching is left to addView.
    View root = inflater.inflate(R.layout.add_series_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSeriesSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // id is set before every lookup, so after a break it names the view just searched; the order
      // addAutoContent, addAutoRoot, instantSearchDimmingView, searchBar, textInputLayout decides
      // which id is reported when several are missing.
      id = R.id.addAutoContent;
      FrameLayout addAutoContent = ViewBindings.findChildViewById(rootView, id);
      if (addAutoContent == null) {
        break missingId;
      }

      id = R.id.addAutoRoot;
      FrameLayout addAutoRoot = ViewBindings.findChildViewById(rootView, id);
      if (addAutoRoot == null) {
        break missingId;
      }

      id = R.id.instantSearchDimmingView;
      View instantSearchDimmingView = ViewBindings.findChildViewById(rootView, id);
      if (instantSearchDimmingView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // The lookup result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException instead of taking the missing-id path.
      TextInputEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // ClassCastException if the given root is not a FrameLayout.
      return new AddSeriesSearchBinding((FrameLayout) rootView, addAutoContent, addAutoRoot,
          instantSearchDimmingView, searchBar, textInputLayout);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
