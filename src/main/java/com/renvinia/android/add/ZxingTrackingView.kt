/*
 * Draws a filled, rounded bar between two x positions and fades it out. setTrackingPoints centres
 * the rectangle vertically and starts a new alpha animation. Each animation frame writes a new
 * colour into the shared paint and invalidates the view, so onDraw repaints the same rectangle
 * more transparent each time.
 */
package com.renvinia.android.add

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.renvinia.CLZUtils
import java.util.Timer

class ZxingTrackingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
  private val strokePaint: Paint = Paint()
  private var trackingRect: RectF? = null

  private var alphaAnimator: ValueAnimator? = null

  private var fadeTimer: Timer? = null

  init {
    strokePaint.style = Paint.Style.FILL
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Nothing is drawn until setTrackingPoints has run; after the fade the rectangle remains but
    // is painted with zero alpha.
    if (trackingRect == null) {
      return
    }

    canvas.drawRoundRect(trackingRect!!, ROUNDED_CORNER, ROUNDED_CORNER, strokePaint)
  }

  fun setTrackingPoints(startX: Float, endX: Float) {
    val rectTop = (height - HIGHLIGHT_HEIGHT) / 2
    trackingRect = RectF(startX, rectTop, endX, rectTop + HIGHLIGHT_HEIGHT)

    fadeTimer?.cancel()
    // Cancelling first stops an older animator from writing the shared paint colour alongside the
    // new one.
    alphaAnimator?.cancel()

    alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
    alphaAnimator!!.interpolator = AccelerateInterpolator()
    alphaAnimator!!.addUpdateListener { valueAnimator ->
      val value = valueAnimator.animatedValue as Float
      val intValueColor = argb(value, 0.96862745f, 0.30588236f, 0.30588236f)
      strokePaint.color = intValueColor
      invalidate()
    }
    alphaAnimator!!.duration = context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
    alphaAnimator!!.start()
  }

  companion object {
    private fun argb(a: Float, r: Float, g: Float, b: Float): Int {
      // Each 0..1 channel is scaled to 0..255 and rounded by adding 0.5 before truncating; for
      // example, alpha 0.5 becomes 128.
      return (((a * 255.0f + 0.5f).toInt() shl 24) or
                          ((r * 255.0f + 0.5f).toInt() shl 16) or
                          ((g * 255.0f + 0.5f).toInt() shl 8) or
                          (b * 255.0f + 0.5f).toInt()).toInt()
    }

    private val ROUNDED_CORNER = CLZUtils.convertDpToPixel(4.0f)
    private val HIGHLIGHT_HEIGHT = CLZUtils.convertDpToPixel(5.0f)
  }
}
