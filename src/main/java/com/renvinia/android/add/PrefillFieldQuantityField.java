/*
 * Wraps an EditNumberField holding a quantity and highlights its box stroke whenever the value
 * differs from 1, so 1 acts as the unchanged default. A text watcher on the inner edit text calls
 * the highlight update after each edit. The constructor calls the update once more so the starting
 * value is shown correctly before any typing. Unlike the price and text wrappers, only the stroke
 * changes here and the text color is left alone. The getters, setters and input toggle delegate to
 * the wrapped field.
 */
package com.renvinia.android.add;

import android.text.Editable;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditNumberField;
import com.renvinia.android.edit.SmallTextWatcher;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrefillFieldQuantityField extends PrefillField {
  @NotNull private final EditNumberField editNumberField;

  public PrefillFieldQuantityField(@NotNull EditNumberField editNumberField)  {
    super();
    this.editNumberField = editNumberField;
    this.editNumberField.getTextInputEditText().addTextChangedListener(new SmallTextWatcher() {
      @Override
      public void afterTextChanged( Editable s) {
        PrefillFieldQuantityField.this.updateHightlight();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
    });
    this.updateHightlight();
  }

  private final void updateHightlight() {
    // This compares the parsed integer rather than the text, so a value of 0 or 2 highlights the
    // stroke while exactly 1 shows the default stroke.
    if (this.editNumberField.getIntValue() == 1) {
      EditNumberField numberField = this.editNumberField;
      numberField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(numberField.getContext(), R.color.material_border_color_default));
    } else {
      EditNumberField numberField = this.editNumberField;
      numberField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(numberField.getContext(), R.color.material_border_color_prefill_highlight));
    }

  }

  @NotNull
  public final EditNumberField getEditNumberField() {
    return this.editNumberField;
  }

  public final int getIntValue() {
    return this.editNumberField.getIntValue();
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.editNumberField;
  }

  public final void setInputEnabled(boolean enabled) {
    this.editNumberField.setInputEnabled(enabled);
  }

  public final void setValue(@Nullable Integer value) {
    this.editNumberField.setValue(value);
  }

  @Override
  @NotNull
  public EditNumberField getView() {
    return this.editNumberField;
  }
}
