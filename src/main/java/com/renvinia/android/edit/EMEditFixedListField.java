/*
 * Wraps a fixed-list picker in a frame and tints the frame with the theme's
 * themedEditMultipleBackground colour while no option is chosen. Once the chosen item has a
 * non-empty display name, the frame turns transparent. The constructor wires the picker's change
 * listener to the static onEditFieldChanged helper, which re-runs updateBackground, so the tint
 * follows each change. All reads go straight to the picker, and hasContent decides which
 * background shows.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvinia.CLZUtils;
import com.renvinia.R;
import com.renvinia.android.database.SimpleLookupItem;

import java.util.List;

public abstract class EMEditFixedListField<T> extends EditMultipleField<T> {
  /**
   * Holds the chosen SimpleLookupItem; every getter and hasContent read from it.
   */
  private final EditFixedListField editField;
  /**
   * The outer frame is what getViewFor returns, and its background, not the picker's, carries the
   * empty-state tint.
   */
  private final FrameLayout layout;

  public EMEditFixedListField(Context context, String title) {
    super(title);
    this.layout = new FrameLayout(context);
    this.editField = new EditFixedListField(context);
    this.editField.setOnValueChangedListener(editField -> {
      EMEditFixedListField.onEditFieldChanged(this, editField);
    });
    this.editField.setTitle(title);
    // Runs only after both fields are assigned, because updateBackground reads the picker through
    // hasContent and paints the layout.
    updateBackground();
    // The picker is held at a fixed 56dp height with 2dp above and below, each converted to pixels
    // for the current screen.
    final FrameLayout.LayoutParams fixedParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        CLZUtils.convertDpToPixel(56));
    fixedParams.topMargin = CLZUtils.convertDpToPixel(2);
    fixedParams.bottomMargin = CLZUtils.convertDpToPixel(2);
    this.layout.addView(this.editField, fixedParams);
  }

  private static final void onEditFieldChanged(EMEditFixedListField<?> owner,
      EditFixedListField it) {
    owner.updateBackground();
  }

  private final void updateBackground() {
    if (!hasContent()) {
      final TypedValue typedValue = new TypedValue();
      editField.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      layout.setBackgroundColor(typedValue.data);
    } else {
      layout.setBackgroundColor(Color.TRANSPARENT);
    }
  }

  public final SimpleLookupItem getDecimalValue() {
    return editField.getValue();
  }

  public final String getStringValue() {
    return editField.getValue().toString();
  }

  public final SimpleLookupItem getValue() {
    return editField.getValue();
  }

  @Override
  public View getViewFor(Context context) {
    return layout;
  }

  @Override
  public boolean hasContent() {
    // Expects getValue to return an item; an item whose display name has length 0 counts as no
    // choice and brings back the tint.
    return editField.getValue().getDisplayName().length() > 0;
  }

  public final void setOptions(List<SimpleLookupItem> options) {
    this.editField.setOptions(options);
  }

  @Override
  public void validateValue() {
    editField.validateValue();
  }
}
