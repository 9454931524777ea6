/*
 * Wraps an EditSlabLabelField and highlights its box stroke only while a slab label is chosen,
 * using the default stroke when the label is null. The constructor sets a value-change listener
 * that reruns the highlight, then applies it once for the starting value. Getters and setters for
 * the label and the view pass through to the field, but this wrapper offers no UDF field.
 */
package com.renvinia.android.add;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem;
import com.renvinia.android.edit.EditSlabLabelField;
import com.renvinia.android.edit.OnValueChangedListener;
import com.renvinia.android.edit.UdfEditField;
import com.renvinia.android.enums.SlabLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrefillFieldSlabLabel extends PrefillField {
  @NotNull private final EditSlabLabelField editSlabLabelField;

  public PrefillFieldSlabLabel(@NotNull EditSlabLabelField editSlabLabelField)  {
    super();
    this.editSlabLabelField = editSlabLabelField;
    this.editSlabLabelField.setOnValueChangedListener(new OnValueChangedListener<EditLookUpItem>() {
      @Override
      public void onValueChanged( EditLookUpItem view) {
        PrefillFieldSlabLabel.this.updateHighlight();
      }
    });
    this.updateHighlight();
  }

  private final void updateHighlight() {
    EditSlabLabelField labelField = this.editSlabLabelField;
    if (this.getSlabLabel() == null) {
      labelField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(labelField.getContext(), R.color.material_border_color_default));
    } else {
      labelField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(labelField.getContext(), R.color.material_border_color_prefill_highlight));
    }

  }

  @NotNull
  public final EditSlabLabelField getEditSlabLabelField() {
    return this.editSlabLabelField;
  }

  @Nullable
  public final SlabLabel getSlabLabel() {
    return this.editSlabLabelField.getSlabLabel();
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    // Always throws an Error, so code that gathers UDF fields from prefill wrappers must not call
    // this on this one. Use getView or getEditSlabLabelField instead.
    throw new Error("not used in udf");
  }

  public final void setSlabLabel(@Nullable SlabLabel slabLabel) {
    this.editSlabLabelField.setSlabLabel(slabLabel);
  }

  @Override
  @NotNull
  public EditSlabLabelField getView() {
    return this.editSlabLabelField;
  }
}
