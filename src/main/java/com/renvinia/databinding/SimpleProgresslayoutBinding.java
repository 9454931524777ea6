/*
 * Wraps the root of simple_progresslayout without looking up any children, so bind accepts a view
 * of any type and rejects only null.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

/**
 * Binding for the simple_progresslayout layout, which names no views of its own; it is included
 * by activity_iap as simpleProgress.
 */
public final class SimpleProgresslayoutBinding implements ViewBinding {
  /**
   * Typed as plain View, unlike the LinearLayout roots of the other bindings, so no cast can fail.
   */
  @NonNull
  private final View rootView;

  private SimpleProgresslayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleProgresslayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleProgresslayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_progresslayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleProgresslayoutBinding bind(@NonNull View rootView) {
    // Checked explicitly because no child lookup follows that would fail on a null root; a null
    // rootView yields a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SimpleProgresslayoutBinding(rootView);
  }
}
