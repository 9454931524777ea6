/*
 * Wraps an on/off switch and reports its state through getValue. hasContent returns that same
 * state, so a switch that is off counts as empty. Validation goes to the inner view, and no
 * background tint is applied.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.view.View;

public abstract class EMEditSwitchView<T> extends EditMultipleField<T> {
  private final EditSwitchView editSwitchView;

  public EMEditSwitchView(Context context, String title) {
    super(title);
    this.editSwitchView = new EditSwitchView(context, title);
  }

  public final boolean getValue() {
    return this.editSwitchView.getValue();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editSwitchView;
  }

  @Override
  public boolean hasContent() {
    return this.editSwitchView.getValue();
  }

  @Override
  public void validateValue() {
    this.editSwitchView.validateValue();
  }
}
