/*
 * Binds a cell layout consisting of a LinearLayout root with an ImageButton and a TextView.
 * inflate builds the root detached, adds it to parent when asked, and calls bind, which requires
 * both children and otherwise throws a NullPointerException naming the first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FixedButtonBarUdfFragmentCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind, after both children have been found.
   */
  private FixedButtonBarUdfFragmentCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedButtonBarUdfFragmentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens only through the explicit addView, so with attachToParent false the returned
   * root has no parent; with true, parent must be non-null.
   */
  @NonNull
  public static FixedButtonBarUdfFragmentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fixed_button_bar_udf_fragment_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedButtonBarUdfFragmentCellBinding bind(@NonNull View rootView) {
    // deleteButton is looked up first, so if both children are missing the message names
    // deleteButton.
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after both
      // lookups have succeeded.
      return new FixedButtonBarUdfFragmentCellBinding((LinearLayout) rootView, deleteButton,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
