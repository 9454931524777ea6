/*
 * Wraps a multi-value look-up field whose picks appear as chips on the pre-fill screen. Each value
 * change reruns the highlight, which picks the border from whether any values exist and then
 * restyles every chip. Values are read and written straight through to the wrapped field.
 */
package com.renvinia.android.add;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvinia.R;
import com.renvinia.android.edit.EditMultipleLookUpItem;
import com.renvinia.android.edit.OnValueChangedListener;
import com.renvinia.android.edit.UdfEditField;
import com.google.android.material.chip.Chip;

import java.util.List;

final public class PrefillFieldMultipleLookup extends PrefillField {

  public PrefillFieldMultipleLookup(EditMultipleLookUpItem multipleLookup) {
    super();
    this.multipleLookup = multipleLookup;
    this.multipleLookup.setOnValueChangedListener(new OnValueChangedListener<EditMultipleLookUpItem>() {
      @Override
      public void onValueChanged(@NonNull EditMultipleLookUpItem editable) {
        updateHighlight();
      }
    });

    updateHighlight();
  }

  private final EditMultipleLookUpItem multipleLookup;

  private void updateHighlight() {
    // Any non-empty list gets the highlight border; an empty list gets the plain one.
    if (!multipleLookup.getValues().isEmpty()) {
      multipleLookup.setBackgroundResource(R.drawable.edit_border_prefill_highlight);
    } else {
      multipleLookup.setBackgroundResource(R.drawable.edit_border);
    }

    // Chips are restyled on every pass in either branch, each getting a highlight background with
    // white text and a white close icon.
    for (Chip chip : multipleLookup.getValueChips()) {
      chip.setChipBackgroundColor(ColorStateList.valueOf(getHighlightColor()));
      chip.setTextColor(Color.WHITE);
      chip.setCloseIconTint(ColorStateList.valueOf(Color.WHITE));
    }
  }

  @NonNull
  public List<String> getValues() {
    return this.multipleLookup.getValues();
  }

  public void setValues(@NonNull List<String> values) {
    multipleLookup.setValues(values);
  }

  public EditMultipleLookUpItem getMultipleLookup() {
    return multipleLookup;
  }

  @Override
  public View getView() {
    return multipleLookup;
  }

  @Override
  public UdfEditField getUdfEditField() {
    return multipleLookup;
  }
}
