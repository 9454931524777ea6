/*
 * Wraps a layout whose only bound view is its FrameLayout root. inflate creates it and passes it
 * to bind, which does no child lookup and exposes the root both through getRoot and the
 * rootFrameLayout field.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentFindValueBarcodeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootFrameLayout;

  private FragmentFindValueBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrameLayout) {
    this.rootView = rootView;
    this.rootFrameLayout = rootFrameLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindValueBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindValueBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_find_value_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindValueBarcodeBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout rootFrameLayout = (FrameLayout) rootView;

    // Both arguments are the same object, so rootFrameLayout and getRoot always return one view; a
    // non-FrameLayout root throws ClassCastException at the cast.
    return new FragmentFindValueBarcodeBinding((FrameLayout) rootView, rootFrameLayout);
  }
}
