/*
 * Wraps a spinner built from the given adapter and exposes the selected position as an int. It
 * applies no background tint, hasContent is always true so the field always counts as filled, and
 * validateValue does nothing.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.view.View;
import android.widget.SpinnerAdapter;

public abstract class EMEditSpinnerView<T> extends EditMultipleField<T> {
  private final EditSpinnerView editSpinnerView;

  public EMEditSpinnerView(Context context, String title, SpinnerAdapter adapter) {
    super(title);
    this.editSpinnerView = new EditSpinnerView(context, title, adapter);
  }

  public final int getValue() {
    // Returns the spinner's selected position from getIndex, not the adapter item.
    return this.editSpinnerView.getIndex();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editSpinnerView;
  }

  @Override
  public boolean hasContent() {
    return true;
  }

  @Override
  public void validateValue() {
  }
}
