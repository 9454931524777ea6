/*
 * Binds a check-list row whose whole layout is one CheckBox, so bind checks only for null and
 * casts the root, with no id lookup.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

/**
 * Binds edit_check_list_field_cell: a single CheckBox that is also the root.
 */
public final class EditCheckListFieldCellBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkBox;

  private EditCheckListFieldCellBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCheckListFieldCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCheckListFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the CheckBox itself is returned; it is added to parent below if asked.
    View root = inflater.inflate(R.layout.edit_check_list_field_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCheckListFieldCellBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so it is checked explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a CheckBox; the same object becomes both root
    // and checkBox.
    CheckBox checkBox = (CheckBox) rootView;
    return new EditCheckListFieldCellBinding(checkBox, checkBox);
  }
}
