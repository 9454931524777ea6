/*
 * Holds only the LinearLayout root of the fragment_search_missing_barcode layout, with no child
 * views exposed. Both inflate overloads end in bind, which rejects a null root by name and casts
 * it to LinearLayout.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class FragmentSearchMissingBarcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSearchMissingBarcodeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchMissingBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchMissingBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument stays false so the returned view is the layout root. Attaching is done
    // separately, so the result is the same whether or not a parent was given.
    View root = inflater.inflate(R.layout.fragment_search_missing_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchMissingBarcodeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSearchMissingBarcodeBinding((LinearLayout) rootView);
  }
}
