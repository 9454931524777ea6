/*
 * Wraps a numeric field that shows a suffix, and restyles its edit text, suffix label and divider
 * as one unit. A value of exactly 0 is treated as empty, giving the plain border and the theme's
 * textColorPrimary. Any nonzero value, for example -1 or 5, gets the highlighted border and the
 * prefill highlight color. The constructor attaches the change listener and runs the styling once
 * for the starting value.
 */
package com.renvinia.android.add;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.edit.EditUdfNumericalWithSuffixField;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;

public final class PrefillNumberWithSuffixField extends PrefillField {
  @NotNull private final EditUdfNumericalWithSuffixField field;

  public PrefillNumberWithSuffixField(@NotNull EditUdfNumericalWithSuffixField field)  {
    super();
    this.field = field;
    this.field.setOnValueChangedListener(changedField -> this.updateHighlight());
    this.updateHighlight();
  }

  private final void updateHighlight() {
    Resources.Theme theme = this.field.getContext().getTheme();
    if (this.field.getValue() == 0) {
      this.field.setBackgroundResource(R.drawable.edit_border);
      TypedValue textColorPrimaryTypedValue = new TypedValue();
      // With resolveRefs set to true, data ends up as the final color rather than a reference id,
      // and the same int tints the text, the suffix and the divider.
      theme.resolveAttribute(android.R.attr.textColorPrimary, textColorPrimaryTypedValue, true);
      this.field.getBinding().editText.setTextColor(textColorPrimaryTypedValue.data);
      this.field.getBinding().suffixTextView.setTextColor(textColorPrimaryTypedValue.data);
      this.field.getBinding().dividerView.setBackgroundTintList(ColorStateList.valueOf(textColorPrimaryTypedValue.data));
    } else {
      this.field.setBackgroundResource(R.drawable.edit_border_prefill_highlight);
      // The field's theme is passed, so a highlight color resource that depends on the theme
      // resolves against the current one.
      int highlightColor = this.field.getResources().getColor(R.color.prefillHighlightColor, theme);
      this.field.getBinding().editText.setTextColor(highlightColor);
      this.field.getBinding().suffixTextView.setTextColor(highlightColor);
      this.field.getBinding().dividerView.setBackgroundTintList(ColorStateList.valueOf(highlightColor));
    }

  }

  @NotNull
  public final EditUdfNumericalWithSuffixField getField() {
    return this.field;
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.field;
  }

  @Override
  @NotNull
  public View getView() {
    return this.field;
  }
}
