/*
 * Gives typed access to three children of the number_udf_fragment layout, two plain views and an
 * EditNumberField, held under a LinearLayout root. Both inflate overloads produce a new,
 * optionally attached tree and hand its root to bind. bind finds the children by id and, if one is
 * missing, throws naming the first absent view.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditNumberField;

@SuppressWarnings("ALL")
public final class NumberUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final EditNumberField editField;

  @NonNull
  public final View offsetBackgroundView;

  private NumberUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull View bottomAnchor,
      @NonNull EditNumberField editField, @NonNull View offsetBackgroundView) {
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
  public static NumberUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.number_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberUdfFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The lookup order is bottomAnchor, editField, offsetBackgroundView, and the exception names
    // the first of these that is absent.
    missingId: {
      id = R.id.bottomAnchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.editField;
      EditNumberField editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.offsetBackgroundView;
      View offsetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (offsetBackgroundView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is handed a tree whose top view is not
      // a LinearLayout.
      return new NumberUdfFragmentBinding((LinearLayout) rootView, bottomAnchor, editField,
          offsetBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
