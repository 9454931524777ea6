/*
 * Wraps a price field, tinted with themedEditMultipleBackground while its text is null or empty
 * and transparent once it has text. Change events from the field re-run updateBackground. Reads
 * come in two forms: the raw string from getStringValue, and a BigDecimal from getValue or
 * getDecimalValue, which both call the same inner method.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

import java.math.BigDecimal;

public abstract class EMEditPriceField<T> extends EditMultipleField<T> {
  private final EditPriceField editPriceField;

  public EMEditPriceField(Context context, String hint) {
    super(hint);
    this.editPriceField = new EditPriceField(context, hint);
    this.editPriceField.setOnValueChangedListener(new OnValueChangedListener<EditTextField>() {
      @Override
      public void onValueChanged(EditTextField editTextField) {
        EMEditPriceField.this.updateBackground();
      }
    });
    // Sets the starting tint, since the listener fires only on later changes.
    updateBackground();
  }

  private final void updateBackground() {
    CharSequence value = this.editPriceField.getValue();
    if (value == null || value.length() == 0) {
      TypedValue typedValue = new TypedValue();
      this.editPriceField.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      this.editPriceField.setBackgroundColor(typedValue.data);
      return;
    }
    this.editPriceField.setBackgroundColor(Color.TRANSPARENT);
  }

  public final BigDecimal getDecimalValue() {
    return this.editPriceField.getDecimalValue();
  }

  public final String getStringValue() {
    return this.editPriceField.getValue();
  }

  public final BigDecimal getValue() {
    return this.editPriceField.getDecimalValue();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editPriceField;
  }

  @Override
  public boolean hasContent() {
    // Goes by the parsed decimal rather than the text, so a null from getDecimalValue means no
    // price even when text is present and the background is already transparent.
    return this.editPriceField.getDecimalValue() != null;
  }

  @Override
  public void validateValue() {
    this.editPriceField.validateValue();
  }
}
