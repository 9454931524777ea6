/*
 * Wraps an EditFixedListField and highlights it when the selected value has a non-empty display
 * name. In that case the border takes the highlight drawable and the selected text takes the
 * highlight color. The constructor links value changes to that update and runs it once for the
 * starting value.
 */
package com.renvinia.android.add;

import android.view.View;

import com.renvinia.R;
import com.renvinia.android.edit.EditFixedListField;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;

public final class PrefillFixedListField extends PrefillField {
  @NotNull private final EditFixedListField field;

  public PrefillFixedListField(@NotNull EditFixedListField field)  {
    super();
    this.field = field;
    this.field.setOnValueChangedListener(changedField -> this.updateHighlight());

    this.updateHighlight();
  }

  private final void updateHighlight() {
    // The choice rests on the display name's length, so an entry whose display name is empty is
    // styled as unselected.
    int length = this.field.getValue().getDisplayName().length();
    if (length != 0) {
      this.field.setBackgroundResource(R.drawable.edit_border_prefill_highlight);
      this.field.setSelectedTextColor(this.getHighlightColor());
    } else {
      this.field.setBackgroundResource(R.drawable.edit_border);
      this.field.setSelectedTextColor(0);
    }

  }

  @NotNull
  public final EditFixedListField getField() {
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
