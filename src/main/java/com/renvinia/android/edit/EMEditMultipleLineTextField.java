/*
 * Wraps a multi-line text field, painting it with themedEditMultipleBackground while its value is
 * null or empty and transparent otherwise. The field's value-changed listener re-runs
 * updateBackground on each change, and the constructor runs it once for the starting state.
 * getValue, hasContent and validateValue all read from the inner field.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

public abstract class EMEditMultipleLineTextField<T> extends EditMultipleField<T> {
  private final EditMultipleLineTextField editTextField;

  public EMEditMultipleLineTextField(Context context, String title) {
    super(title);
    this.editTextField = new EditMultipleLineTextField(context, title);
    this.editTextField.setOnValueChangedListener(
        new OnValueChangedListener<EditMultipleLineTextField>() {
          @Override
          public void onValueChanged(EditMultipleLineTextField editMultipleLineTextField) {
            EMEditMultipleLineTextField.this.updateBackground();
          }
        });
    // Needed because registering the listener alone paints nothing until the first change arrives.
    updateBackground();
  }

  private final void updateBackground() {
    CharSequence value = this.editTextField.getValue();
    if (value == null || value.length() == 0) {
      TypedValue typedValue = new TypedValue();
      this.editTextField.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      this.editTextField.setBackgroundColor(typedValue.data);
      return;
    }
    this.editTextField.setBackgroundColor(Color.TRANSPARENT);
  }

  public final String getValue() {
    return this.editTextField.getValue();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editTextField;
  }

  @Override
  public boolean hasContent() {
    // hasContent uses the blank test from UtilKt, while the tint uses a null-or-empty length test.
    return UtilKt.isNotNullOrBlank(this.editTextField.getValue());
  }

  @Override
  public void validateValue() {
    this.editTextField.validateValue();
  }
}
