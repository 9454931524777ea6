/*
 * Wraps an hours-and-minutes duration editor for the pre-fill screen and recolors it on each value
 * change. A value above zero gets the highlight border and highlight text on both parts; zero or a
 * negative value gets the plain border and the theme's primary text color.
 */
package com.renvinia.android.add;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditDurationField;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;

public final class PrefillDurationField extends PrefillField {

  public PrefillDurationField(@NotNull EditDurationField field) {
    super();
    this.field = field;

    this.field.setOnValueChangedListener(value -> {
      updateHighlight();
    });

    updateHighlight();
  }

  private final EditDurationField field;

  private void updateHighlight() {
    @NotNull Resources.Theme theme = field.getContext().getTheme();

    // Zero counts as empty, so a duration that sums to zero shows unhighlighted.
    if (field.getValue() > 0) {
      field.setBackgroundResource(R.drawable.edit_border_prefill_highlight);

      @ColorInt int color = ResourcesCompat.getColor(field.getResources(), R.color.prefillHighlightColor, theme);
      field.getHoursEditText().setTextColor(color);
      field.getMinutesEditText().setTextColor(color);
    } else {
      field.setBackgroundResource(R.drawable.edit_border);

      TypedValue value = new TypedValue();
      theme.resolveAttribute(android.R.attr.textColorPrimary, value, true);
      // value.data is used directly as the color, whereas the date view reads through a resource
      // id when the theme points at one.
      @ColorInt int pickerDayRecyclerTextColor = value.data;

      field.getHoursEditText().setTextColor(pickerDayRecyclerTextColor);
      field.getMinutesEditText().setTextColor(pickerDayRecyclerTextColor);
    }
  }

  public EditDurationField getField() {
    return field;
  }

  @Override
  public View getView() {
    return field;
  }

  @Override
  public UdfEditField getUdfEditField() {
    return field;
  }

}
