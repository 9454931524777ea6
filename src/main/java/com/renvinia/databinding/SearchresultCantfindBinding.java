/*
 * Wraps the searchresult_cantfind layout, whose root FrameLayout serves both as the binding root
 * and as cellContentRoot; both inflate overloads end in bind, which needs no child lookups.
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

public final class SearchresultCantfindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points at the root itself rather than a child, so getRoot and this field return the same view.
   */
  @NonNull
  public final FrameLayout cellContentRoot;

  private SearchresultCantfindBinding(@NonNull FrameLayout rootView,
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
  public static SearchresultCantfindBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultCantfindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.searchresult_cantfind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultCantfindBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than FrameLayout throws ClassCastException here; no ID lookup is
    // made, since the cell content is the root.
    FrameLayout cellContentRoot = (FrameLayout) rootView;

    return new SearchresultCantfindBinding((FrameLayout) rootView, cellContentRoot);
  }
}
