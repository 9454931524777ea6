/*
 * Gives typed access to the instant-search layout, whose root is a FrameLayout holding a
 * RecyclerView. Both inflate overloads build the view tree and pass its root to bind. bind looks
 * up the RecyclerView by id, casts the root, and stores the results in final fields. If the child
 * is not found, bind throws a NullPointerException instead of returning a binding.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class InstantsearchRecyclerviewNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView instantSearchRecyclerView;

  /**
   * Refers to the same FrameLayout object as rootView, because bind fills both from the cast root.
   */
  @NonNull
  public final FrameLayout instantSearchRecyclerViewContainer;

  private InstantsearchRecyclerviewNewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView instantSearchRecyclerView,
      @NonNull FrameLayout instantSearchRecyclerViewContainer) {
    this.rootView = rootView;
    this.instantSearchRecyclerView = instantSearchRecyclerView;
    this.instantSearchRecyclerViewContainer = instantSearchRecyclerViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstantsearchRecyclerviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstantsearchRecyclerviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent only supplies layout
    // params. Attachment happens below through addView, which means attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.instantsearch_recyclerview_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstantsearchRecyclerviewNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.instantSearchRecyclerView;
      // The lookup searches under rootView by id and yields null when no view carries it. The
      // break then jumps past the return with id still holding this id, so the message names the
      // RecyclerView.
      RecyclerView instantSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (instantSearchRecyclerView == null) {
        break missingId;
      }

      // The container needs no lookup, so it cannot fail. A root that is not a FrameLayout throws
      // ClassCastException here rather than reaching the missing-view message.
      FrameLayout instantSearchRecyclerViewContainer = (FrameLayout) rootView;

      return new InstantsearchRecyclerviewNewBinding((FrameLayout) rootView,
          instantSearchRecyclerView, instantSearchRecyclerViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
