/*
 * Wraps a button group editor for the pre-fill screen and gives it the highlight border and a
 * highlighted toggle-group background. Unlike the other pre-fill wrappers it registers no value
 * listener, so the look is set once at construction and does not follow later changes.
 */
package com.renvinia.android.add;

import android.content.res.Resources;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.edit.EditButtonGroupField;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;

final public class PrefillFieldButtonGroup extends PrefillField {

  public PrefillFieldButtonGroup(EditButtonGroupField field) {
    super();
    this.field = field;

    updateHighlight();
  }

  private final EditButtonGroupField field;

  private void updateHighlight() {
    @NotNull Resources.Theme theme = field.getContext().getTheme();

    field.setBackgroundResource(R.drawable.edit_border_prefill_highlight);

    field.getBinding().toggleGroup.setBackgroundResource(R.drawable.tablayout_background_orange);
  }

  public EditButtonGroupField getField() {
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
