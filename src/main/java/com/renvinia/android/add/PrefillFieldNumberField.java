/*
 * Wraps a numeric input for the pre-fill screen and highlights it whenever its text box is
 * non-empty. A text watcher on the inner edit text reruns the check after every edit, and the
 * constructor runs it once for the starting value. The value is set as a nullable Integer and read
 * back as an int.
 */
package com.renvinia.android.add;

import android.text.Editable;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditNumberField;
import com.renvinia.android.edit.SmallTextWatcher;
import com.renvinia.android.edit.UdfEditField;

final public class PrefillFieldNumberField extends PrefillField {

  public PrefillFieldNumberField(EditNumberField editNumberField) {
    super();
    this.editNumberField = editNumberField;
    // The watcher sits on the inner edit text, so each keystroke reruns the highlight.
    this.editNumberField.getTextInputEditText().addTextChangedListener(new SmallTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        updateHightlight();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
    });

    updateHightlight();
  }
  private final EditNumberField editNumberField;

  private void updateHightlight() {
    CharSequence value = editNumberField.getValue();

    // The check looks at the text rather than the number, so a typed 0 still counts as a value and
    // is highlighted.
    if (value == null || value.length() == 0) {
      editNumberField.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editNumberField.getContext(), R.color.material_border_color_default));
      editNumberField.getTextInputEditText().setTextColor(getTextColorPrimary());
    } else {
      editNumberField.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editNumberField.getContext(), R.color.material_border_color_prefill_highlight));
      editNumberField.getTextInputEditText().setTextColor(getHighlightColor());
    }
  }

  public void setValue(@Nullable Integer value) {
    editNumberField.setValue(value);
  }

  public int getIntValue() {
    return editNumberField.getIntValue();
  }

  public EditNumberField getEditNumberField() {
    return editNumberField;
  }

  @Override
  public EditNumberField getView() {
    return editNumberField;
  }

  @Override
  public UdfEditField getUdfEditField() {
    return editNumberField;
  }
}
