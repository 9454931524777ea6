/*
 * A text view clipped to a rounded rectangle. onSizeChanged rebuilds the path from the stored
 * corner radius, and draw clips everything the text view paints, background included, to that
 * path. A negative radius, the default, uses half the shorter side. setMCornerRadius only stores
 * the value, so it applies at the next size change.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundedTextView extends AppCompatTextView {
  private Path  path;
  private float mCornerRadius = -1;

  public RoundedTextView(Context context) {
    super(context);
  }

  public RoundedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void draw(Canvas canvas) {
    // save and restore limit the clip to this view's own drawing, so later drawing on the same
    // canvas is not cut.
    canvas.save();

    if (path != null) {
      canvas.clipPath(path);
    }
    super.draw(canvas);

    canvas.restore();
  }

  public final float getMCornerRadius() {
    return mCornerRadius;
  }

  @Override public void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
    super.onSizeChanged(w, h, oldwidth, oldheight);

    float radius = mCornerRadius;

    // Example: w = 50 and h = 120 give a radius of 25, which rounds the short sides fully.
    if (radius < 0) {
      // makes this into a circle by default.
      radius = w < h ? (w / 2) : (h / 2);
    }

    final RectF oval = new RectF(0, 0, w, h);

    path = new Path();
    path.addRoundRect(oval, radius, radius, Path.Direction.CW);

    if (path != null) {
      path.close();
    }
  }

  public final void setMCornerRadius(float value) {
    mCornerRadius = value;
  }
}
