/*
 * Wraps an EditSingleSelectView and tints its segmented control and border according to the
 * selection. When ignoreFirstForHighlight is set, an index of 0 or below is treated as the
 * unchanged default and gets the accent tint with the plain border. Every other case, including
 * any index when the flag is off, gets the prefill highlight tint and the highlighted border. The
 * constructor registers the change listener and then applies the style once, so the flag must be
 * assigned before that first call.
 */
package com.renvinia.android.add;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditSingleSelectView;
import com.renvinia.android.edit.OnValueChangedListener;
import com.renvinia.android.edit.UdfEditField;

import org.jetbrains.annotations.NotNull;

public final class PrefillFieldSingleSelect extends PrefillField {
  @NotNull private final EditSingleSelectView editSingleSelectView;
  /**
   * Fixed at construction; when false the field is highlighted whatever the selection.
   */
  private final boolean ignoreFirstForHighlight;

  public PrefillFieldSingleSelect(@NotNull EditSingleSelectView editSingleSelectView, boolean ignoreFirstForHighlight)  {
    super();
    this.editSingleSelectView = editSingleSelectView;
    this.ignoreFirstForHighlight = ignoreFirstForHighlight;
    this.editSingleSelectView.setOnValueChangedListener(new OnValueChangedListener<EditSingleSelectView>() {
      @Override
      public void onValueChanged( EditSingleSelectView view) {
        PrefillFieldSingleSelect.this.updateHighlight();
      }
    });
    this.updateHighlight();
  }

  private final void updateHighlight() {
    int colorRes;
    int color;
    // For example, with the flag on, index 0 keeps the default look and index 1 highlights. An
    // index below 0 is grouped with index 0.
    if (this.ignoreFirstForHighlight && this.getSelectedIndex() <= 0) {
      Resources resources = this.editSingleSelectView.getResources();
      colorRes = R.color.colorAccent;
      color = ResourcesCompat.getColor(resources, colorRes, null);
      this.editSingleSelectView.getSegmentedControl().setTintColors(-1, color, color);
      this.editSingleSelectView.setBackgroundResource(R.drawable.edit_border);
    } else {
      Resources resources = this.editSingleSelectView.getResources();
      colorRes = R.color.prefillHighlightColor;
      color = ResourcesCompat.getColor(resources, colorRes, null);
      this.editSingleSelectView.getSegmentedControl().setTintColors(-1, color, color);
      this.editSingleSelectView.setBackgroundResource(R.drawable.edit_border_prefill_highlight);
    }

  }

  @NotNull
  public final EditSingleSelectView getEditSingleSelectView() {
    return this.editSingleSelectView;
  }

  public final boolean getIgnoreFirstForHighlight() {
    return this.ignoreFirstForHighlight;
  }

  public final int getSelectedIndex() {
    return this.editSingleSelectView.getSelectedIndex();
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.editSingleSelectView;
  }

  public final void setSelectedIndex(int index) {
    this.editSingleSelectView.setSelectedIndex(index);
  }

  @Override
  @NotNull
  public EditSingleSelectView getView() {
    return this.editSingleSelectView;
  }
}
