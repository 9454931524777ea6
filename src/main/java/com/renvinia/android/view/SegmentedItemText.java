/*
 * A text view that meets the SegmentedItem contract by forwarding each call to the matching view
 * method. The tint is applied as the text color list, so the label color switches with the enabled
 * and selected states set here instead of being set directly.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text implementation
 */
public final class SegmentedItemText extends AppCompatTextView implements SegmentedItem {

  public SegmentedItemText(Context context) {
    super(context);
    init();
  }

  public SegmentedItemText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SegmentedItemText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private final void init() {

  }
  /**
   * Returns itself for direct insertion into a segmented control's layout.
   */
  public View getView() {
    return this;
  }

  public void setBg(Drawable bg) {
    setBackgroundDrawable(bg);
  }

  public void setIsEnabled(boolean enabled) {
    setEnabled(enabled);
    // setTextColor is done via the tintColor
  }

  public void setIsSelected(boolean selected) {
    setSelected(selected);
  }

  public void setTintColor(ColorStateList colorStateList) {
    // Uses the state list as text colors, not as a drawable tint.
    setTextColor(colorStateList);
  }
}
