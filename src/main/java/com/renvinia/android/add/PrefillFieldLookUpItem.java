/*
 * Wraps a single look-up text field for the pre-fill screen and highlights it while it holds text.
 * A text watcher reruns the highlight after every edit, and the constructor runs it once for the
 * starting value. Value access forwards to the wrapped field, which also acts as its
 * user-defined-field editor.
 */
package com.renvinia.android.add;

import android.text.Editable;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem;
import com.renvinia.android.edit.SmallTextWatcher;
import com.renvinia.android.edit.UdfEditField;

final public class PrefillFieldLookUpItem extends PrefillField {

  public PrefillFieldLookUpItem(EditLookUpItem editLookUpItem) {
    super();
    this.editLookUpItem = editLookUpItem;
    // Only afterTextChanged does work; the other two callbacks stay empty because the highlight
    // needs only the final text.
    editLookUpItem.addTextChangedListener(new SmallTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        updateHighlight();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
    });

    updateHighlight();
  }

  private final EditLookUpItem editLookUpItem;

  private void updateHighlight() {
    CharSequence value = editLookUpItem.getValue();
    // Null and the empty string both count as no value; a single space has length one, so it
    // counts as a value and is highlighted.
    if (value == null || value.length() == 0) {
      editLookUpItem.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editLookUpItem.getContext(), R.color.material_border_color_default));
      editLookUpItem.getTextInputEditText().setTextColor(getTextColorPrimary());
    } else {
      editLookUpItem.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editLookUpItem.getContext(), R.color.material_border_color_prefill_highlight));
      editLookUpItem.getTextInputEditText().setTextColor(getHighlightColor());
    }
  }

  public void setValue(String value) {
    editLookUpItem.setValue(value);
  }

  public String getValue() {
    return editLookUpItem.getValue();
  }

  public EditLookUpItem getEditLookUpItem() {
    return editLookUpItem;
  }

  @Override
  public View getView() {
    return editLookUpItem;
  }

  @Override
  public UdfEditField getUdfEditField() {
    return editLookUpItem;
  }
}
