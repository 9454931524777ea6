/*
 * Wraps a rating control in a frame and tints the frame with themedEditMultipleBackground while
 * the rating is 0, and makes it transparent for any other value. The rating's change listener
 * re-runs updateBackground. The constructor adds the control to the frame and then sets the first
 * tint, and the frame is what getViewFor returns.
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

public abstract class EMEditRatingView<T> extends EditMultipleField<T> {
  private final EditRatingView editRatingView;
  private final FrameLayout frameLayout;

  public EMEditRatingView(Context context, String title) {
    super(title);
    this.editRatingView = new EditRatingView(context, title);
    this.frameLayout = new FrameLayout(context);
    this.editRatingView.setOnValueChangedListener(new OnValueChangedListener<EditRatingView>() {
      @Override
      public void onValueChanged(EditRatingView editRatingView) {
        EMEditRatingView.this.updateBackground();
      }
    });
    // The control fills the width at a fixed 54dp height, with a 4dp gap above it, converted to
    // pixels.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(54));
    layoutParams.setMargins(0, CLZUtils.convertDpToPixel(4), 0, 0);
    this.frameLayout.addView(this.editRatingView, layoutParams);
    // Runs after the frame exists and holds the control, because the tint is painted on the frame.
    updateBackground();
  }

  private final void updateBackground() {
    // 0 is the only value that shows the tint; hasContent treats ratings above 0 as content.
    if (this.editRatingView.getValue() == 0) {
      TypedValue typedValue = new TypedValue();
      this.frameLayout.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      this.frameLayout.setBackgroundColor(typedValue.data);
      return;
    }
    this.frameLayout.setBackgroundColor(Color.TRANSPARENT);
  }

  public final int getValue() {
    return this.editRatingView.getValue();
  }

  @Override
  public View getViewFor(Context context) {
    return this.frameLayout;
  }

  @Override
  public boolean hasContent() {
    return this.editRatingView.getValue() > 0;
  }

  @Override
  public void validateValue() {
    this.editRatingView.validateValue();
  }
}
