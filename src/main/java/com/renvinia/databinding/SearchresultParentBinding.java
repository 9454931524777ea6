/*
 * Wraps the searchresult_parent layout; bind checks the root for null, casts it to FrameLayout and
 * stores it both as the root and as cellContentRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class SearchresultParentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cellContentRoot;

  /**
   * Takes the same FrameLayout twice; bind is the only caller.
   */
  private SearchresultParentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cellContentRoot) {
    this.rootView = rootView;
    this.cellContentRoot = cellContentRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchresultParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent for layout parameters but never attached by the
    // inflater; attaching is left to the explicit addView step.
    View root = inflater.inflate(R.layout.searchresult_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultParentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    FrameLayout cellContentRoot = (FrameLayout) rootView;

    return new SearchresultParentBinding((FrameLayout) rootView, cellContentRoot);
  }
}
