/*
 * Wraps one inflated fixed_list_udf_fragment_cell row, exposing its root LinearLayout, the
 * TextView and the delete ImageButton. Inflation goes through bind, which checks textView and then
 * deleteButton, and throws a NullPointerException naming whichever id is missing first; the
 * resource name comes from the root's Resources.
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

/**
 * Holds the views of fixed_list_udf_fragment_cell: one value of a fixed list.
 */
public final class FixedListUdfFragmentCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageButton deleteButton;

  private FixedListUdfFragmentCellBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull ImageButton deleteButton) {
    this.rootView = rootView;
    this.textView = textView;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedListUdfFragmentCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixedListUdfFragmentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fixed_list_udf_fragment_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedListUdfFragmentCellBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path,
    // with id still set to the lookup that failed. For example, if deleteButton is absent, the
    // message names R.id.deleteButton, not textView.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new FixedListUdfFragmentCellBinding((LinearLayout) rootView, textView, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
