/*
 * Wraps a custom label edit field for the pre-fill screen and keeps its outline and text color in
 * step with whether a label is picked. The constructor registers a change listener and then runs
 * the highlight once, so the first look matches any label already set. Getters and setters pass
 * straight through to the wrapped field, and changes made through the setter are recolored by that
 * same listener path.
 */
package com.renvinia.android.add;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.db.CustomLabel;
import com.renvinia.android.edit.EditCustomLabelField;
import com.renvinia.android.edit.UdfEditField;

public final class PrefillCustomLabel extends PrefillField {

  public PrefillCustomLabel(EditCustomLabelField editCustomLabelField) {
    super();
    this.editCustomLabelField = editCustomLabelField;

    this.editCustomLabelField.setChangeListener(new EditCustomLabelField.ChangeListener() {
      @Override
      public void didChangeCustomLabel() {
        updateHighlight();
      }
    });

    // Applies the starting highlight, since no change event has arrived yet.
    updateHighlight();
  }

  @NonNull
  private final EditCustomLabelField editCustomLabelField;

  private void updateHighlight() {
    CustomLabel pickedCustomLabel = getCustomLabel();

    // No picked label means the default outline and primary text color; any picked label gets the
    // highlight outline and highlight text color.
    if (pickedCustomLabel == null) {
      editCustomLabelField.getTextInputLayout().setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editCustomLabelField.getTextInputLayout().getContext(), R.color.material_border_color_default));

      editCustomLabelField.getTextInputEditText().setTextColor(getTextColorPrimary());
    } else {
      editCustomLabelField.getTextInputLayout().setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editCustomLabelField.getTextInputLayout().getContext(), R.color.material_border_color_prefill_highlight));

      editCustomLabelField.getTextInputEditText().setTextColor(getHighlightColor());
    }
  }

  public CustomLabel getCustomLabel() {
    return editCustomLabelField.getCustomLabel();
  }

  public void setCustomLabel(CustomLabel customLabel) {
    editCustomLabelField.setCustomLabel(customLabel);
  }

  public EditCustomLabelField getEditCustomLabelField() {
    return editCustomLabelField;
  }

  @Override
  public EditCustomLabelField getView() {
    return editCustomLabelField;
  }

  @Override
  public UdfEditField getUdfEditField() {
    // This field has no user-defined-field form, so calling this throws an unchecked Error, which
    // ordinary Exception handlers will not catch.
    throw new Error("not used in udf");
  }

}
