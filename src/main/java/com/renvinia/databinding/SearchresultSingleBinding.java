/*
 * Wraps the searchresult_single layout, whose FrameLayout root is held as both rootView and
 * cellContentRoot; both inflate overloads converge on bind.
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

public final class SearchresultSingleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Identical to rootView; bind makes no child lookup for it.
   */
  @NonNull
  public final FrameLayout cellContentRoot;

  private SearchresultSingleBinding(@NonNull FrameLayout rootView,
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
  public static SearchresultSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.searchresult_single, parent, false);
    // Runs after inflation, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultSingleBinding bind(@NonNull View rootView) {
    // Rejects null before the cast, so the failure names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout cellContentRoot = (FrameLayout) rootView;

    return new SearchresultSingleBinding((FrameLayout) rootView, cellContentRoot);
  }
}
