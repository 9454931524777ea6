/*
 * Binds manage_udf_definitions_activity_add_cell, holding its root LinearLayout and two
 * MaterialButtons, addButton and previewEditScreenButton. bind looks them up in that order and
 * constructs the holder only once both are found. Otherwise it turns the failed id into its
 * resource name and throws a NullPointerException, so callers never get a binding with a null
 * button.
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
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of manage_udf_definitions_activity_add_cell: the add and preview buttons below the fields.
 */
public final class ManageUdfDefinitionsActivityAddCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final MaterialButton previewEditScreenButton;

  /**
   * Private so instances come only from bind, which has already checked every view for null.
   */
  private ManageUdfDefinitionsActivityAddCellBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addButton, @NonNull MaterialButton previewEditScreenButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.previewEditScreenButton = previewEditScreenButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageUdfDefinitionsActivityAddCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageUdfDefinitionsActivityAddCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_udf_definitions_activity_add_cell, parent, false);
    // With true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageUdfDefinitionsActivityAddCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addButton;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.previewEditScreenButton;
      MaterialButton previewEditScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (previewEditScreenButton == null) {
        break missingId;
      }

      return new ManageUdfDefinitionsActivityAddCellBinding((LinearLayout) rootView, addButton, previewEditScreenButton);
    }
    // Reached only through break missingId. getResourceName turns the int id into a
    // package:type/entry name, such as the one for previewEditScreenButton when that button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
