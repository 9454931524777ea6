/*
 * Binds size_udf_fragment, exposing its root LinearLayout, two ChipGroupEditFields, a preview
 * LinearLayout and two preview fields: one EditUdfNumericalWithSuffixField and one
 * EditUdfDecimalWithSuffixField. Both inflate overloads reach bind, which resolves the five ids in
 * a fixed order and returns the holder only when all are present. The class holds no state beyond
 * these final references, so every field is set once in the private constructor and never changes.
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
import com.renvinia.android.edit.EditUdfDecimalWithSuffixField;
import com.renvinia.android.edit.EditUdfNumericalWithSuffixField;
import com.renvinia.android.manageudf.ChipGroupEditField;

/**
 * Holds the views of size_udf_fragment: the unit and storage choices and the preview fields.
 */
public final class SizeUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroupEditField controlTypeChipGroupEditField;

  /**
   * Shares the ChipGroupEditField type with controlTypeChipGroupEditField, so the two are told
   * apart only by their field and id.
   */
  @NonNull
  public final ChipGroupEditField storageTypeChipGroupEditField;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final EditUdfNumericalWithSuffixField editNumberField;

  @NonNull
  public final EditUdfDecimalWithSuffixField editDecimalField;

  private SizeUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull ChipGroupEditField controlTypeChipGroupEditField, @NonNull ChipGroupEditField storageTypeChipGroupEditField, @NonNull LinearLayout previewContainer, @NonNull EditUdfNumericalWithSuffixField editNumberField, @NonNull EditUdfDecimalWithSuffixField editDecimalField) {
    this.rootView = rootView;
    this.controlTypeChipGroupEditField = controlTypeChipGroupEditField;
    this.storageTypeChipGroupEditField = storageTypeChipGroupEditField;
    this.previewContainer = previewContainer;
    this.editNumberField = editNumberField;
    this.editDecimalField = editDecimalField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SizeUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SizeUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it is done explicitly below.
    View root = inflater.inflate(R.layout.size_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SizeUdfFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is control type, storage type, preview container, number field, then
      // decimal field. The first null result ends the block and decides which id the exception
      // names.
      id = R.id.controlTypeChipGroupEditField;
      ChipGroupEditField controlTypeChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeChipGroupEditField == null) {
        break missingId;
      }

      id = R.id.storageTypeChipGroupEditField;
      ChipGroupEditField storageTypeChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (storageTypeChipGroupEditField == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.editNumberField;
      // The typed assignment from the generic findChildViewById casts the found view, so a view
      // with this id but another class throws ClassCastException here instead of a missing-view
      // error.
      EditUdfNumericalWithSuffixField editNumberField = ViewBindings.findChildViewById(rootView, id);
      if (editNumberField == null) {
        break missingId;
      }

      id = R.id.editDecimalField;
      EditUdfDecimalWithSuffixField editDecimalField = ViewBindings.findChildViewById(rootView, id);
      if (editDecimalField == null) {
        break missingId;
      }

      return new SizeUdfFragmentBinding((LinearLayout) rootView, controlTypeChipGroupEditField, storageTypeChipGroupEditField, previewContainer, editNumberField, editDecimalField);
    }
    // id still holds the failed lookup; getResourceName expands it to the full resource name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
