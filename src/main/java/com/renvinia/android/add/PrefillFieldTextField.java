/*
 * Wraps an EditTextField and highlights it whenever it holds text. A non-empty value gets the
 * prefill stroke and the highlight text color, and an empty or null one gets the default stroke
 * and the primary text color. A text watcher on the inner edit text reruns the check after every
 * edit. The constructor runs it once so preset text is styled at once. The value, view and UDF
 * field accessors delegate to the wrapped field.
 */
package com.renvinia.android.add;

import android.text.Editable;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditTextField;
import com.renvinia.android.edit.SmallTextWatcher;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrefillFieldTextField extends PrefillField {
  @NotNull private final EditTextField editTextField;

  public PrefillFieldTextField(@NotNull EditTextField editTextField)  {
    super();
    this.editTextField = editTextField;
    this.editTextField.getTextInputEditText().addTextChangedListener(new SmallTextWatcher() {
      @Override
      public void afterTextChanged( Editable s) {
        PrefillFieldTextField.this.updateHighlight();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
    });
    this.updateHighlight();
  }

  private final void updateHighlight() {
    CharSequence value = this.editTextField.getValue();
    // Whitespace counts as content because only the length is checked, so a single space is
    // highlighted.
    if (value != null && value.length() != 0) {
      this.editTextField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(this.editTextField.getContext(), R.color.material_border_color_prefill_highlight));
      this.editTextField.getTextInputEditText().setTextColor(this.getHighlightColor());
      // Returning early skips the default styling below, which therefore serves both the null and
      // the empty case.
      return;
    }

    this.editTextField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(this.editTextField.getContext(), R.color.material_border_color_default));
    this.editTextField.getTextInputEditText().setTextColor(this.getTextColorPrimary());
  }

  @NotNull
  public final EditTextField getEditTextField() {
    return this.editTextField;
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.editTextField;
  }

  @Nullable
  public final String getValue() {
    return this.editTextField.getValue();
  }

  public final void setValue(@Nullable String value) {
    this.editTextField.setValue(value);
  }

  @Override
  @NotNull
  public EditTextField getView() {
    return this.editTextField;
  }

}
