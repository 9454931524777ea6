/*
 * Gives typed access to the add_pull_list_tab_tablet layout, whose root is a FrameLayout that is
 * returned by getRoot and also held in the public root field. inflate creates the view from that
 * resource and hands it to bind, which checks for null and casts it without any child lookups.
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

public final class AddPullListTabTabletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  private AddPullListTabTabletBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPullListTabTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPullListTabTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated FrameLayout; parent is only used for layout params
    // until addView runs.
    View root = inflater.inflate(R.layout.add_pull_list_tab_tablet, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPullListTabTabletBinding bind(@NonNull View rootView) {
    // A null view would pass the cast below, so this is the only guard against storing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException results if the layout's root is not a FrameLayout.
    FrameLayout root = (FrameLayout) rootView;
    return new AddPullListTabTabletBinding((FrameLayout) rootView, root);
  }
}
