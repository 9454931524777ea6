/*
 * An image view that scales its drawable uniformly so it covers the whole available area, anchored
 * at the top-left. The excess is cropped on the right or at the bottom. The matrix is recomputed
 * on each layout and frame change. The image setters are not overridden, so a new image waits for
 * the next layout.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class TopCropImageView extends AppCompatImageView {
  public TopCropImageView(Context context) {
    super(context);

    setScaleType(ScaleType.MATRIX);
  }
  private final void recomputeImgMatrix() {
    Matrix matrix = getImageMatrix();
    Drawable drawable = getDrawable();

    // With no drawable, the matrix is left unchanged.
    if (drawable == null) {
      return;
    }

    final int availwidth = getWidth() - getPaddingLeft() - getPaddingRight();
    final int availheight = getHeight() - getPaddingTop() - getPaddingBottom();
    final int imgwidth = drawable.getIntrinsicWidth();
    final int imgheight = drawable.getIntrinsicHeight();
    final float scalefactor;

    // Compares aspect ratios by cross-multiplying instead of dividing. Example: a 400×200 image in
    // a 100×100 area gives 40000 > 20000, so the scale is 100/200 = 0.5. The result is 200×100,
    // with the right half cropped.
    if (imgwidth * availheight > imgheight * availwidth) {
      // Scale by the available height
      scalefactor = ((float)availheight) / ((float)imgheight);
    } else {
      // Scale by the available width
      scalefactor = ((float)availwidth) / ((float)imgwidth);
    }
    matrix.setScale(scalefactor, scalefactor);

    setImageMatrix(matrix);
  }

  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    recomputeImgMatrix();
  }

  @Override public boolean setFrame(int l, int t, int r, int b) {
    recomputeImgMatrix();

    return super.setFrame(l, t, r, b);
  }

  public TopCropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setScaleType(ScaleType.MATRIX);
  }

  public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setScaleType(ScaleType.MATRIX);
  }
}
