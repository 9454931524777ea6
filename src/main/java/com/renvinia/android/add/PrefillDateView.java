/*
 * Wraps a year-month-day date editor for the pre-fill screen and recolors it whenever its value
 * changes. When the editor has content, the border and all three parts' text switch to the
 * pre-fill highlight color; otherwise they fall back to the plain border and the theme's primary
 * text color. The constructor hooks the value listener and runs the highlight once for the
 * starting state. Date getters and setters forward to the wrapped editor, which also serves as the
 * user-defined-field editor.
 */
package com.renvinia.android.add;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditDateView;
import com.renvinia.android.edit.OnValueChangedListener;
import com.renvinia.android.edit.UdfEditField;

final public class PrefillDateView extends PrefillField {

  public PrefillDateView(EditDateView editDateView) {
    super();
    this.editDateView = editDateView;

    this.editDateView.setOnValueChangedListener(new OnValueChangedListener<EditDateView>() {
      @Override
      public void onValueChanged(@NonNull EditDateView editable) {
        updateHighlight();
      }
    });

    updateHighlight();
  }

  private final EditDateView editDateView;

  private void updateHighlight() {
    Resources.Theme theme = editDateView.getContext().getTheme();

    // In either branch all three parts get the same color, so the date is colored as a whole by
    // what hasContent reports.
    if (editDateView.hasContent()) {
      editDateView.setBackgroundResource(R.drawable.edit_border_prefill_highlight);

      int color = ResourcesCompat.getColor(editDateView.getResources(), R.color.prefillHighlightColor, theme);
      editDateView.getYearEditText().setTextColor(color);
      editDateView.getMonthEditText().setTextColor(color);
      editDateView.getDayEditText().setTextColor(color);
    } else {
      editDateView.setBackgroundResource(R.drawable.edit_border);

      TypedValue value = new TypedValue();
      // Passing true follows attribute references, so value ends up holding either a color
      // resource id or an inline color.
      theme.resolveAttribute(android.R.attr.textColorPrimary, value, true);
      // A color resource (possibly a color state list) is read through its id; otherwise
      // value.data holds the inline color int.
      int pickerDayRecyclerTextColor = value.resourceId != 0
          ? ResourcesCompat.getColor(editDateView.getResources(), value.resourceId, theme)
          : value.data;

      editDateView.getYearEditText().setTextColor(pickerDayRecyclerTextColor);
      editDateView.getMonthEditText().setTextColor(pickerDayRecyclerTextColor);
      editDateView.getDayEditText().setTextColor(pickerDayRecyclerTextColor);
    }
  }

  @Override
  public EditDateView getView() {
    return editDateView;
  }

  @Override
  public UdfEditField getUdfEditField() {
    return editDateView;
  }

  public EditDateView getEditDateView() {
    return editDateView;
  }

  public int getDateYear() {
    return editDateView.getDateYear();
  }

  public int getDateMonth() {
    return editDateView.getDateMonth();
  }

  public int getDateDay() {
    return editDateView.getDateDay();
  }

  /**
   * Setters only forward; recoloring relies on the editor's value-changed listener set up in the
   * constructor.
   */
  public void setDateYear(int year) {
    editDateView.setDateYear(year);
  }

  public void setDateMonth(int month) {
    editDateView.setDateMonth(month);
  }

  public void setDateDay(int day) {
    editDateView.setDateDay(day);
  }

  public void setDate(int year, int month, int day) {
    editDateView.setDate(year, month, day);
  }

}
