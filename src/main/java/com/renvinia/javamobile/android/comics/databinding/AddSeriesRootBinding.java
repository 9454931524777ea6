/*
 * Gives typed access to the add_series_root layout, whose root FrameLayout is both the getRoot
 * value and the public addSeriesRootFrameLayout field, so the two refer to one object. inflate
 * creates the view from the resource and delegates to bind, which checks for null and casts it
 * without looking up children.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.javamobile.android.comics.R;

public final class AddSeriesRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addSeriesRootFrameLayout;

  private AddSeriesRootBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addSeriesRootFrameLayout) {
    this.rootView = rootView;
    this.addSeriesRootFrameLayout = addSeriesRootFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSeriesRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSeriesRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the root FrameLayout is returned; the parent only supplies layout
    // params unless addView below runs.
    View root = inflater.inflate(R.layout.add_series_root, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSeriesRootBinding bind(@NonNull View rootView) {
    // The cast alone would accept null, so this check stops a null root from being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout addSeriesRootFrameLayout = (FrameLayout) rootView;
    return new AddSeriesRootBinding((FrameLayout) rootView, addSeriesRootFrameLayout);
  }
}
