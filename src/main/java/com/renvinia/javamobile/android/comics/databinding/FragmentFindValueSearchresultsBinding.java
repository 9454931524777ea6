/*
 * Binds the fragment_find_value_searchresults layout: a FrameLayout root holding a RecyclerView
 * and a top bar made of a FrameLayout, a separator view and a TextView. Either inflate overload
 * passes the new root to bind. bind checks four required ids in order and throws
 * NullPointerException naming the first missing one. Otherwise it returns a binding whose fields
 * stay fixed for its lifetime.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentFindValueSearchresultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as the view returned by getRoot, exposed under its own name.
   */
  @NonNull
  public final FrameLayout findValueIssueResultsRoot;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Unlike the LinearLayout topBar in FragmentFindValueDetailsOldBinding, this topBar must be a
   * FrameLayout, because the lookup casts to that type.
   */
  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final View topBarSeparator;

  @NonNull
  public final TextView topBarTextView;

  private FragmentFindValueSearchresultsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout findValueIssueResultsRoot, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout topBar, @NonNull View topBarSeparator,
      @NonNull TextView topBarTextView) {
    this.rootView = rootView;
    this.findValueIssueResultsRoot = findValueIssueResultsRoot;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.topBarSeparator = topBarSeparator;
    this.topBarTextView = topBarTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindValueSearchresultsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindValueSearchresultsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_find_value_searchresults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFindValueSearchresultsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error path with its id.
    int id;
    missingId: {
      // Taken from rootView by cast, not looked up, so it needs no id check. A root of another
      // class fails here with ClassCastException before any lookup.
      FrameLayout findValueIssueResultsRoot = (FrameLayout) rootView;

      id = R.id.recyclerView;
      // The RecyclerView is only located here; this class sets no adapter or layout manager on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSeparator;
      View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topBarSeparator == null) {
        break missingId;
      }

      id = R.id.topBarTextView;
      TextView topBarTextView = ViewBindings.findChildViewById(rootView, id);
      if (topBarTextView == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so both root references point to the
      // same object.
      return new FragmentFindValueSearchresultsBinding((FrameLayout) rootView,
          findValueIssueResultsRoot, recyclerView, topBar, topBarSeparator, topBarTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
