/*
 * An image view that scales its drawable to the available width and, when the result is shorter
 * than the view, moves it down to the bottom edge. A taller image keeps its top at the top, and
 * the part past the bottom is cropped. recomputeImgMatrix stores the downward shift in _topOffset.
 * The outline provider uses that offset, so the outline covers only the image area below the empty
 * band. Each image setter and each layout or frame change recompute the matrix, and all of them
 * except setFrame also refresh the outline.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This version top crops the image and bottom aligns the content. It also supports outlining.
 */
public final class TopCropBottomAlignImageView extends AppCompatImageView {
  /**
   * Empty space above the image, in pixels. It is 0 when there is no drawable or when the scaled
   * image fills the available height.
   */
  private float _topOffset;

  public TopCropBottomAlignImageView(Context context) {
    super(context);

    setScaleType(ScaleType.MATRIX);

    setOutlineProvider(new ViewOutlineProvider() {
      @Override public void getOutline(View view, Outline outline) {
        if (getDrawable() == null) {
          outline.setEmpty();

          return;
        }

        // The outline starts at the offset, so the empty band above a bottom-aligned image gets no
        // shadow or outline clip.
        outline.setRect(0, (int)_topOffset, view.getWidth(), view.getHeight());
      }
    });
  }

  private final void recomputeImgMatrix() {
    // The view's current matrix is modified in place and then set back.
    Matrix matrix = getImageMatrix();
    Drawable drawable = getDrawable();

    if (drawable == null) {
      _topOffset = 0.0F;

      return;
    }

    final int availwidth = getWidth() - getPaddingLeft() - getPaddingRight();
    final int availheight = getHeight() - getPaddingTop() - getPaddingBottom();
    final int imgwidth = drawable.getIntrinsicWidth();
    final int imgheight = drawable.getIntrinsicHeight();

    // Example: a 300-pixel available width and a 600×400 image give a scale of 0.5 and a scaled
    // height of 200. In a 260-pixel available height, the image moves down by 60.
    final float scalefactor = ((float)availwidth) / ((float)imgwidth);

    matrix.setScale(scalefactor, scalefactor);

    float scaledheight = scalefactor * imgheight;

    if (scaledheight < availheight) {
      // If the picture's scaled height is less than available height, offset bottom and store offset.
      _topOffset = availheight - scaledheight;

      matrix.postTranslate(0, _topOffset);
    } else {
      // The picture is as tall as allowed - no need for bottom offset.
      _topOffset = 0.0F;
    }
    setImageMatrix(matrix);
  }

  public final float getTopOffset() {
    return _topOffset;
  }

  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    recomputeImgMatrix();
    invalidateOutline();
  }

  @Override public boolean setFrame(int l, int t, int r, int b) {
    // getWidth and getHeight still report the old frame here; onLayout recomputes the matrix with
    // the new size.
    recomputeImgMatrix();

    return super.setFrame(l, t, r, b);
  }

  @Override public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);

    // A new drawable has a different intrinsic size, so the scale and offset must be recomputed
    // before the outline refreshes.
    recomputeImgMatrix();
    invalidateOutline();
  }

  @Override public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);

    recomputeImgMatrix();
    invalidateOutline();
  }

  @Override public void setImageResource(int resId) {
    super.setImageResource(resId);

    recomputeImgMatrix();
    invalidateOutline();
  }

  @Override public void setImageURI(Uri uri) {
    super.setImageURI(uri);

    recomputeImgMatrix();
    invalidateOutline();
  }

  public TopCropBottomAlignImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setScaleType(ScaleType.MATRIX);

    setOutlineProvider(new ViewOutlineProvider() {
      @Override public void getOutline(View view, Outline outline) {
        if (getDrawable() == null) {
          outline.setEmpty();

          return;
        }

        outline.setRect(0, (int)_topOffset, view.getWidth(), view.getHeight());
      }
    });
  }

  public TopCropBottomAlignImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setScaleType(ScaleType.MATRIX);

    setOutlineProvider(new ViewOutlineProvider() {
      @Override public void getOutline(View view, Outline outline) {
        if (getDrawable() == null) {
          outline.setEmpty();

          return;
        }

        outline.setRect(0, (int)_topOffset, view.getWidth(), view.getHeight());
      }
    });
  }
}
