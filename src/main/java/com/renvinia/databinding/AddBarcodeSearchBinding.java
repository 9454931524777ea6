/*
 * Wraps the add_barcode_search layout, whose root is one FrameLayout with no child views to look
 * up, so addAutoRoot and getRoot return the same object. Both inflate overloads end in bind.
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

public final class AddBarcodeSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout addAutoRoot;

  private AddBarcodeSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout addAutoRoot) {
    this.rootView = rootView;
    this.addAutoRoot = addAutoRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddBarcodeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddBarcodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated root itself rather than
    // parent, so bind gets the FrameLayout. A given parent only supplies layout params.
    View root = inflater.inflate(R.layout.add_barcode_search, parent, false);
    if (attachToParent) {
      // Here parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddBarcodeSearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    FrameLayout addAutoRoot = (FrameLayout) rootView;

    return new AddBarcodeSearchBinding((FrameLayout) rootView, addAutoRoot);
  }
}
