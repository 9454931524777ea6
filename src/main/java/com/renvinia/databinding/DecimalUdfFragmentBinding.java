/*
 * Binds the decimal_udf_fragment layout: a LinearLayout root holding an EditBigDecimalField and
 * two plain views, bottomAnchor and offsetBackgroundView. Both inflate overloads pass the inflated
 * root to bind, which resolves the three children by ID in a fixed order and throws on the first
 * one it cannot find.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditBigDecimalField;

public final class DecimalUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a view of any class in the layout can carry this ID.
   */
  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final EditBigDecimalField editField;

  @NonNull
  public final View offsetBackgroundView;

  private DecimalUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull View bottomAnchor,
      @NonNull EditBigDecimalField editField, @NonNull View offsetBackgroundView) {
    this.rootView = rootView;
    this.bottomAnchor = bottomAnchor;
    this.editField = editField;
    this.offsetBackgroundView = offsetBackgroundView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DecimalUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecimalUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflation and only when attachToParent is true, so
    // callers passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.decimal_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DecimalUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bottomAnchor, editField, offsetBackgroundView; because id is
    // overwritten before each search, a layout missing both editField and offsetBackgroundView
    // reports only editField.
    missingId: {
      id = R.id.bottomAnchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.editField;
      EditBigDecimalField editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.offsetBackgroundView;
      View offsetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (offsetBackgroundView == null) {
        break missingId;
      }

      return new DecimalUdfFragmentBinding((LinearLayout) rootView, bottomAnchor, editField,
          offsetBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
