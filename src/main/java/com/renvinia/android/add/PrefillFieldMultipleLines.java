/*
 * Wraps a multi-line text field for the pre-fill screen and colors its outline and text by whether
 * it holds text. A value listener reruns the highlight on each change, and the constructor runs it
 * once at the start. Getters and setters forward to the wrapped field, which also serves as its
 * user-defined-field editor.
 */
package com.renvinia.android.add;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditMultipleLineTextField;
import com.renvinia.android.edit.UdfEditField;

final public class PrefillFieldMultipleLines extends PrefillField {

  public PrefillFieldMultipleLines(EditMultipleLineTextField multipleLineTextField) {
    super();
    this.multipleLineTextField = multipleLineTextField;
    this.multipleLineTextField.setOnValueChangedListener((EditMultipleLineTextField field) -> {
      updateHighlight();
    });

    updateHighlight();
  }

  private final EditMultipleLineTextField multipleLineTextField;

  private void updateHighlight() {
    Resources.Theme theme = multipleLineTextField.getContext().getTheme();

    CharSequence value = multipleLineTextField.getValue();
    // Null or empty text gets the default outline; one or more characters, whitespace included,
    // gets the highlight outline.
    if (value == null || value.length() == 0) {
      multipleLineTextField.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(multipleLineTextField.getContext(), R.color.material_border_color_default));

      TypedValue textColorValue = new TypedValue();
      theme.resolveAttribute(android.R.attr.textColorPrimary, textColorValue, true);
      // The primary text color is taken straight from the resolved data word rather than through
      // any resource id.
      int textColorPrimary = textColorValue.data;
      multipleLineTextField.getTextInputEditText().setTextColor(textColorPrimary);
    } else {
      multipleLineTextField.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(multipleLineTextField.getContext(), R.color.material_border_color_prefill_highlight));
      // The highlight color is read from resources against the field's current theme.
      multipleLineTextField.getTextInputEditText().setTextColor(multipleLineTextField.getResources().getColor(R.color.prefillHighlightColor, theme));
    }
  }

  public void setValue(String value) { multipleLineTextField.setValue(value); }

  public String getValue() {
    return multipleLineTextField.getValue();
  }

  public EditMultipleLineTextField getMultipleLineTextField() {
    return multipleLineTextField;
  }

  @Override
  public View getView() {
    return multipleLineTextField;
  }

  @Override
  public UdfEditField getUdfEditField() {
    return multipleLineTextField;
  }
}
