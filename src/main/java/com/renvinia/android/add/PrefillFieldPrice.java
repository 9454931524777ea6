/*
 * Wraps an EditPriceField so a non-empty price shows the prefill highlight, which is a highlighted
 * box stroke and the highlight text color. An empty or null value falls back to the default stroke
 * and the primary text color. The constructor hooks the field's value-change listener to the
 * private highlight update, then runs the update once so the look matches whatever value the field
 * already holds. The other methods pass values and the view straight through to the wrapped field.
 */
package com.renvinia.android.add;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditPriceField;
import com.renvinia.android.edit.UdfEditField;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrefillFieldPrice extends PrefillField {
  @NotNull private final EditPriceField editPriceField;

  public PrefillFieldPrice(@NotNull EditPriceField editPriceField)  {
    super();
    this.editPriceField = editPriceField;
    this.editPriceField.setOnValueChangedListener(field -> this.updateHighlight());

    this.updateHighlight();
  }

  private final void updateHighlight() {
    CharSequence value = this.editPriceField.getValue();
    // Null and a zero-length value both count as empty, while any typed content counts as set; for
    // example a price of "0" has length 1 and is highlighted.
    if (value != null && value.length() != 0) {
      this.editPriceField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(this.editPriceField.getContext(), R.color.material_border_color_prefill_highlight));
      this.editPriceField.getTextInputEditText().setTextColor(this.getHighlightColor());
    } else {
      this.editPriceField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(this.editPriceField.getContext(), R.color.material_border_color_default));
      this.editPriceField.getTextInputEditText().setTextColor(this.getTextColorPrimary());
    }

  }

  @Nullable
  public final BigDecimal getDecimalValue() {
    return this.editPriceField.getDecimalValue();
  }

  @NotNull
  public final EditPriceField getEditPriceField() {
    return this.editPriceField;
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.editPriceField;
  }

  public final void setDecimalValue(@Nullable BigDecimal value) {
    this.editPriceField.setDecimalValue(value);
  }

  @Override
  @NotNull
  public EditPriceField getView() {
    return this.editPriceField;
  }
}
