/*
 * Binds a layout whose root is itself a TextView, exposing that one view as both the root and
 * headerTextView. Nothing is looked up by id; bind only checks for null and casts.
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

public final class ListheaderviewDingesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as rootView, since bind passes the one cast root for both.
   */
  @NonNull
  public final TextView headerTextView;

  private ListheaderviewDingesBinding(@NonNull TextView rootView,
      @NonNull TextView headerTextView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListheaderviewDingesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListheaderviewDingesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent, if given, only shaping layout params. attachToParent set to
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.listheaderview_dinges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListheaderviewDingesBinding bind(@NonNull View rootView) {
    // The only failure case, as there are no child lookups; a null root throws.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView throws ClassCastException here.
    TextView headerTextView = (TextView) rootView;
    return new ListheaderviewDingesBinding((TextView) rootView, headerTextView);
  }
}
