/*
 * Binds the edit_multi_value_udf_fragment layout, a LinearLayout holding a ChipGroupEditField and
 * a text input for the plural field name. inflate creates the layout detached, adds it to parent
 * only when asked, and then resolves both child ids through bind. bind checks
 * displayTypeChipGroupEditField before fieldNamePluralEditText. It throws a NullPointerException
 * naming whichever is found missing first.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.manageudf.ChipGroupEditField;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditMultiValueUdfFragmentBinding implements ViewBinding {
  @NotNull
  private final LinearLayout rootView;

  /**
   * If the view with this id has a class other than ChipGroupEditField, the assignment in bind
   * throws ClassCastException rather than reporting it missing.
   */
  @NotNull
  public final ChipGroupEditField displayTypeChipGroupEditField;

  /** The plural of the field name. */
  @NotNull
  public final TextInputEditText fieldNamePluralEditText;

  private EditMultiValueUdfFragmentBinding(@NotNull LinearLayout rootView,
      @NotNull ChipGroupEditField displayTypeChipGroupEditField,
      @NotNull TextInputEditText fieldNamePluralEditText) {
    this.rootView = rootView;
    this.displayTypeChipGroupEditField = displayTypeChipGroupEditField;
    this.fieldNamePluralEditText = fieldNamePluralEditText;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static EditMultiValueUdfFragmentBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    // When both views are absent, the message names displayTypeChipGroupEditField, because it is
    // looked up first.
    missingId: {
      id = R.id.displayTypeChipGroupEditField;
      ChipGroupEditField displayTypeChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (displayTypeChipGroupEditField == null) {
        break missingId;
      }

      id = R.id.fieldNamePluralEditText;
      TextInputEditText fieldNamePluralEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldNamePluralEditText == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout, or this cast throws.
      return new EditMultiValueUdfFragmentBinding((LinearLayout) rootView,
          displayTypeChipGroupEditField, fieldNamePluralEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditMultiValueUdfFragmentBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root instead of parent, so that root is what
    // gets bound. Attachment is then done by the explicit addView.
    View root = inflater.inflate(R.layout.edit_multi_value_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static EditMultiValueUdfFragmentBinding inflate(@NotNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no container-derived layout parameters.
    return inflate(inflater, null, false);
  }
}
