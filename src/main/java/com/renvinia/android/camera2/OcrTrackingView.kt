/*
 * Draws a fading green rounded-rectangle outline around a tracked text region. setOcrTrackingRect
 * enlarges the given rectangle, sizes the stroke to it and starts an alpha fade. Each frame of the
 * fade recolours the paint and invalidates the view, and onDraw redraws the outline. Every new
 * rectangle cancels the previous fade.
 */
package com.renvinia.android.camera2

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

class OcrTrackingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val strokePaint: Paint = Paint()
    private var alphaAnimator: ValueAnimator? = null
    private var fadeTimer: Timer? = null
    private var trackingRect: RectF? = null

    init {
        // The stroke style makes drawRoundRect outline the rectangle instead of filling it.
        strokePaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val trackingRect = trackingRect ?: return

        canvas.drawRoundRect(trackingRect, ROUNDED_CORNER, ROUNDED_CORNER, strokePaint)
    }

    fun setOcrTrackingRect(trackingRect: RectF) {
        // inflate the rect size
        trackingRect.inset(-trackingRect.height() * 0.4f, -trackingRect.height() * 0.2f)

        this.trackingRect = trackingRect

        fadeTimer?.cancel()
        alphaAnimator?.cancel()

        // The height is measured after inflation, so a height of 70 gives a stroke of 7.
        strokePaint.strokeWidth = trackingRect.height() * 0.1f

        alphaAnimator = ValueAnimator.ofFloat(1f, 0f)
        alphaAnimator?.interpolator = android.view.animation.AccelerateInterpolator()
        alphaAnimator?.addUpdateListener {
            val alpha = it.animatedValue as Float
            strokePaint.color = argb(alpha, 0f/255f, 233f/255f, 0f/255f)
            invalidate()
        }
        alphaAnimator?.duration = context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
        alphaAnimator?.start()
    }

    companion object {
        private fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
            var alphaInt = (alpha * 255.0f + 0.5f).toInt()
            val redInt = (red * 255.0f + 0.5f).toInt()
            val greenInt = (green * 255.0f + 0.5f).toInt()
            val blueInt = (blue * 255.0f + 0.5f).toInt()
            alphaInt = alphaInt shl 24
            var color = alphaInt
            color = color or (redInt shl 16)
            color = color or (greenInt shl 8)
            color = color or blueInt
            return color
        }

        /**
         * The corner radius comes from CLZUtils.convertDpToPixel(4f) and is evaluated once for the
         * companion.
         */
        private val ROUNDED_CORNER = CLZUtils.convertDpToPixel(4f)
    }
}
