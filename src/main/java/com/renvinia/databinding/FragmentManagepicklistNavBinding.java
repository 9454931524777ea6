/*
 * Wraps the inflated fragment_managepicklist_nav layout, whose top-level view is a FrameLayout, in
 * a typed holder. Both inflate overloads inflate the layout detached, add it to the parent only on
 * request, and pass it to bind, which builds the holder.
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

public final class FragmentManagepicklistNavBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentRoot;

  private FragmentManagepicklistNavBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentRoot) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagepicklistNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagepicklistNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag false makes inflate return the layout's own root rather than
    // the parent, and the view is added afterwards instead. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_managepicklist_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagepicklistNavBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the fragmentRoot view, so both fields refer to the same FrameLayout. A
    // root of another type fails this cast with a ClassCastException.
    FrameLayout fragmentRoot = (FrameLayout) rootView;

    return new FragmentManagepicklistNavBinding((FrameLayout) rootView, fragmentRoot);
  }
}
