/*
 * Binds a barcode history list row whose whole layout is a single TextView. No child lookups are
 * needed, so bind just checks the root for null and wraps it. getRoot returns that same TextView
 * for the caller to fill.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class BarcodeHistoryListviewitemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BarcodeHistoryListviewitemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeHistoryListviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeHistoryListviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the TextView itself; addView then attaches it only
    // when requested.
    View root = inflater.inflate(R.layout.barcode_history_listviewitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeHistoryListviewitemBinding bind(@NonNull View rootView) {
    // This is the only check bind makes; a non-null root of another view type fails at the
    // TextView cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BarcodeHistoryListviewitemBinding((TextView) rootView);
  }
}
