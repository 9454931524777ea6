/*
 * Gives typed access to a FrameLayout root holding a RecyclerView. bind looks up only the
 * RecyclerView by id. rootFrameLayout is the root itself, so rootView and rootFrameLayout refer to
 * the same object. inflate creates the layout from add_series_search_results and delegates to
 * bind.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class AddSeriesSearchResultsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootFrameLayout;

  private AddSeriesSearchResultsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout rootFrameLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rootFrameLayout = rootFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSeriesSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSeriesSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the FrameLayout itself; the parent only supplies layout params
    // unless attached below.
    View root = inflater.inflate(R.layout.add_series_search_results, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSeriesSearchResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // This is the only lookup, so recyclerView is the only id the error path can report.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup here: the root is cast, so a non-FrameLayout root throws ClassCastException, and
      // only after a missing RecyclerView has already been reported.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      return new AddSeriesSearchResultsBinding((FrameLayout) rootView, recyclerView,
          rootFrameLayout);
    }
    // Turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
