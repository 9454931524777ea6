/*
 * A text view that draws itself inside a rounded rectangle with a filled background and an outline
 * stroke. onSizeChanged builds a rounded path and a full-size rectangle from the new size. draw
 * clips to the path, fills the rectangle with the background paint, strokes the path, then lets
 * the text view paint its text on top. The color setters replace their paint and request a redraw,
 * while setMCornerRadius only stores the radius, which takes effect at the next size change.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvinia.CLZUtils;

public class RoundedStrokeTextView extends AppCompatTextView {
  /**
   * A negative value means "use half the shorter side" in onSizeChanged, which turns the view into
   * a pill or circle.
   */
  private float mCornerRadius = -1;
  private int   strokeColor;
  private int  roundedBackgroundColor;
  private Paint backgroundPaint = new Paint();
  private Paint strokePaint     = new Paint();
  /**
   * Null until the first size change; draw skips both clipping and stroking while it is null.
   */
  private Path  strokePath;
  private Rect  backgroundRect;

  public RoundedStrokeTextView(Context context) {
    super(context);
    init();
  }

  public RoundedStrokeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RoundedStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Clears any background from XML or style, so only the rounded fill painted in draw shows.
   */
  private void init() {
    setBackgroundColor(Color.TRANSPARENT);
    setBackgroundResource(0);
  }

  /**
   * The clip comes first so the fill and the stroke stay inside the rounded shape. The stroke is
   * centred on the path edge, so only its inner half remains visible.
   */
  @Override public void draw(Canvas canvas) {
    if (strokePath != null) {
      canvas.clipPath(strokePath);
    }
    if (backgroundRect != null) {
      canvas.drawRect(backgroundRect, backgroundPaint);
    }
    if (strokePath != null) {
      canvas.drawPath(strokePath, strokePaint);
    }
    super.draw(canvas);
  }

  public final float getMCornerRadius() {
    return mCornerRadius;
  }

  public final int getRoundedBackgroundColor() {
    return roundedBackgroundColor;
  }

  public final int getStrokeColor() {
    return strokeColor;
  }

  @Override public void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
    super.onSizeChanged(w, h, oldwidth, oldheight);

    float radius = mCornerRadius;

    // Example: w = 200 and h = 80 give a radius of 40 and fully rounded ends; integer division
    // drops the half pixel for odd sizes.
    if (radius < 0) {
      // makes this into a circle by default.
      radius = w < h ? (w / 2) : (h / 2);
    }

    final RectF oval = new RectF(0, 0, w, h);

    strokePath = new Path();
    strokePath.addRoundRect(oval, radius, radius, Path.Direction.CW);

    if (strokePath != null) {
      strokePath.close();
    }
    backgroundRect = new Rect(0, 0, w, h);
  }

  public final void setMCornerRadius(float value) {
    mCornerRadius = value;
  }

  public final void setRoundedBackgroundColor(int roundedBackgroundColor) {
    this.roundedBackgroundColor = roundedBackgroundColor;
    Paint paint = new Paint();
    paint.setColor(roundedBackgroundColor);
    paint.setAntiAlias(true);
    // A zero stroke width with FILL_AND_STROKE makes this paint act as a plain fill of the
    // rectangle.
    paint.setStrokeWidth(CLZUtils.convertDpToPixel(0.0F));
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    backgroundPaint = paint;
    setBackgroundColor(Color.TRANSPARENT);
    setBackgroundResource(0);

    invalidate();
  }

  public final void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;

    Paint paint = new Paint();
    paint.setColor(strokeColor);
    paint.setAntiAlias(true);
    // A 4 dp stroke, of which the clip in draw leaves only the inner 2 dp.
    paint.setStrokeWidth(CLZUtils.convertDpToPixel(4.0F));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    strokePaint = paint;
    setBackgroundColor(Color.TRANSPARENT);
    setBackgroundResource(0);

    invalidate();
  }
}
