/*
 * Gives typed access to R.layout.fragment_edit_multiple_pick_fields: a root LinearLayout
 * containing a RecyclerView and a ClearableEditText search field. inflate builds the tree and
 * passes its root to bind. bind resolves the list first, then the search bar, by app IDs. It
 * returns a binding only when both exist; otherwise it throws, naming the first one not found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.ClearableEditText;

public final class FragmentEditMultiplePickFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClearableEditText searchBar;

  private FragmentEditMultiplePickFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ClearableEditText searchBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMultiplePickFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so callers using this overload must attach the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMultiplePickFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_multiple_pick_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMultiplePickFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      // The lookup returns null if the view is absent. If a view with this ID is not a
      // RecyclerView, the implicit cast throws ClassCastException instead.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // ClearableEditText is an app class; the view under R.id.searchBar must be that class or a
      // subclass for this assignment to succeed.
      ClearableEditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      return new FragmentEditMultiplePickFieldsBinding((LinearLayout) rootView, recyclerView,
          searchBar);
    }
    // For example, if recyclerView is found but searchBar is missing, id was last set to
    // R.id.searchBar, so the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
