/*
 * Binds R.layout.fragment_findcover, whose root FrameLayout is exposed both by getRoot and by
 * rootFramelayout, plus one DraggableSplitView child. inflate builds the tree and hands its root
 * to bind. bind resolves the split view by ID and throws with that ID's resource name when it is
 * absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.DraggableSplitView;

public final class FragmentFindcoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final FrameLayout rootFramelayout;

  @NonNull
  public final DraggableSplitView splitView;

  private FragmentFindcoverBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFramelayout, @NonNull DraggableSplitView splitView) {
    this.rootView = rootView;
    this.rootFramelayout = rootFramelayout;
    this.splitView = splitView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindcoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindcoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent contributes only layout params; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.fragment_findcover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindcoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when splitView exists.
      FrameLayout rootFramelayout = (FrameLayout) rootView;

      id = R.id.splitView;
      // DraggableSplitView is an app class; a view of another class under this ID throws
      // ClassCastException from the implicit cast.
      DraggableSplitView splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      return new FragmentFindcoverBinding((FrameLayout) rootView, rootFramelayout, splitView);
    }
    // Only R.id.splitView can reach here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
