/*
 * Wraps a number field and tints it with themedEditMultipleBackground while its text is null or
 * empty, and makes it transparent once it has text. The value-changed listener keeps the tint
 * current, and the constructor sets the first one. getValue hands back the integer from
 * getIntValue, whereas hasContent and the tint look at the raw text.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

public abstract class EMEditNumberField<T> extends EditMultipleField<T> {
  private final EditNumberField editNumber;

  public EMEditNumberField(Context context, String hint) {
    super(hint);
    this.editNumber = new EditNumberField(context, hint);
    this.editNumber.setOnValueChangedListener(new OnValueChangedListener<EditTextField>() {
      @Override
      public void onValueChanged(EditTextField editTextField) {
        EMEditNumberField.this.updateBackground();
      }
    });
    updateBackground();
  }

  private final void updateBackground() {
    CharSequence value = this.editNumber.getValue();
    if (value == null || value.length() == 0) {
      TypedValue typedValue = new TypedValue();
      this.editNumber.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      this.editNumber.setBackgroundColor(typedValue.data);
      return;
    }
    this.editNumber.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * Returns the inner field's integer reading, so whether anything was entered should be checked
   * through hasContent, not through this value.
   */
  public final int getValue() {
    return this.editNumber.getIntValue();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editNumber;
  }

  @Override
  public boolean hasContent() {
    return UtilKt.isNotNullOrBlank(this.editNumber.getValue());
  }

  @Override
  public void validateValue() {
    this.editNumber.validateValue();
  }
}
