/*
 * Wraps an EditSwitchView and gives it the highlighted border while the switch is on and the plain
 * border while it is off. The constructor hooks the checked-change listener and applies the border
 * once for the current state. It then installs fixed prefill thumb and track tint lists on the
 * inner switch.
 */
package com.renvinia.android.add;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditSwitchView;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;

public final class PrefillFieldSwitch extends PrefillField {
  @NotNull private final EditSwitchView editSwitchView;

  public PrefillFieldSwitch(@NotNull EditSwitchView editSwitchView)  {
    super();
    this.editSwitchView = editSwitchView;
    this.editSwitchView.setOnCheckedChangeListener((button, isChecked) -> this.updateHighlight());
    this.updateHighlight();
    // These tints are set once here and are not changed by updateHighlight, which only swaps the
    // background drawable.
    this.editSwitchView.getSwitch().setThumbTintList(ActivityCompat.getColorStateList(this.editSwitchView.getSwitch().getContext(), R.color.switch_prefill_thumb_color));
    this.editSwitchView.getSwitch().setTrackTintList(ActivityCompat.getColorStateList(this.editSwitchView.getSwitch().getContext(), R.color.switch_prefill_track_color));
  }

  private final void updateHighlight() {
    // A true value means the switch was prefilled on, so only that state gets the highlighted
    // border.
    if (this.editSwitchView.getValue()) {
      this.editSwitchView.setBackgroundResource(R.drawable.edit_border_prefill_highlight);
    } else {
      this.editSwitchView.setBackgroundResource(R.drawable.edit_border);
    }

  }

  @NotNull
  public final EditSwitchView getEditSwitchView() {
    return this.editSwitchView;
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.editSwitchView;
  }

  public final boolean getValue() {
    return this.editSwitchView.getValue();
  }

  public final void setValue(boolean value) {
    this.editSwitchView.setValue(value);
  }

  @Override
  @NotNull
  public View getView() {
    return this.editSwitchView;
  }
}
