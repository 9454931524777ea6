/*
 * Draws a fading scan marker around a tracked barcode: four filled L-shaped brackets just outside
 * the corners of a rectangle, plus a horizontal line across its middle. setTrackingRect stores the
 * rectangle and starts a ValueAnimator. Each update of that animator recolours the shared paint
 * and invalidates the view, so every animation frame runs onDraw with a lower alpha. A new
 * rectangle cancels the running fade and restarts it at full opacity. Nothing is drawn until the
 * first rectangle arrives.
 */
package com.renvinia.android.camera2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator

class BarcodeTrackingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * One paint serves the brackets and the middle line. Its colour is written only by the
     * animator, and its stroke width only in onDraw.
     */
    private val cornerPaint = Paint()
    /**
     * The paths are kept as fields and reset on every draw, so onDraw allocates no new Path
     * objects.
     */
    private val topLeftPath = Path()
    private val topRightPath = Path()
    private val bottomRightPath = Path()
    private val bottomLeftPath = Path()

    /**
     * Stays null until setTrackingRect is called, and onDraw returns early while it is null.
     */
    private var trackingRect: RectF? = null
    /**
     * Holds the fade in progress so that a new rectangle can cancel it before starting another.
     */
    private var alphaAnimator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val trackingRect = trackingRect ?: return

        val width = trackingRect.width()
        val height = trackingRect.height()
        // Sizes scale with the rectangle height. For a height of 200, each bracket reaches 30
        // along each edge and is 6 thick, and the paint stroke is 7.5.
        val cornerSize = height * 0.15f
        val cornerThickness = height * 0.03f

        // The paint keeps its default fill style, so the closed bracket paths are filled and this
        // width only affects the middle line drawn with drawLine.
        cornerPaint.strokeWidth = 1.25f * cornerThickness

        // top left corner
        topLeftPath.reset()
        // Each corner is a closed six-point outline lying outside the rectangle. With left 100,
        // top 50, size 30 and thickness 6, the top-left L spans x 94..130 and y 44..80, hugging
        // the corner.
        topLeftPath.moveTo(trackingRect.left, trackingRect.top + cornerSize)
        topLeftPath.lineTo(trackingRect.left - cornerThickness, trackingRect.top + cornerSize)
        topLeftPath.lineTo(trackingRect.left - cornerThickness, trackingRect.top - cornerThickness)
        topLeftPath.lineTo(trackingRect.left + cornerSize, trackingRect.top - cornerThickness)
        topLeftPath.lineTo(trackingRect.left + cornerSize, trackingRect.top)
        topLeftPath.lineTo(trackingRect.left, trackingRect.top)
        topLeftPath.close()
        canvas.drawPath(topLeftPath, cornerPaint)

        // top right corner
        topRightPath.reset()
        // The remaining three corners mirror the top-left one, with their offsets flipped so they
        // point outward from the right and bottom edges.
        topRightPath.moveTo(trackingRect.right, trackingRect.top)
        topRightPath.lineTo(trackingRect.right, trackingRect.top + cornerSize)
        topRightPath.lineTo(trackingRect.right + cornerThickness, trackingRect.top + cornerSize)
        topRightPath.lineTo(trackingRect.right + cornerThickness, trackingRect.top - cornerThickness)
        topRightPath.lineTo(trackingRect.right - cornerSize, trackingRect.top - cornerThickness)
        topRightPath.lineTo(trackingRect.right - cornerSize, trackingRect.top)
        topRightPath.close()
        canvas.drawPath(topRightPath, cornerPaint)

        // bottom right corner
        bottomRightPath.reset()
        bottomRightPath.moveTo(trackingRect.right, trackingRect.bottom)
        bottomRightPath.lineTo(trackingRect.right, trackingRect.bottom - cornerSize)
        bottomRightPath.lineTo(trackingRect.right + cornerThickness, trackingRect.bottom - cornerSize)
        bottomRightPath.lineTo(trackingRect.right + cornerThickness, trackingRect.bottom + cornerThickness)
        bottomRightPath.lineTo(trackingRect.right - cornerSize, trackingRect.bottom + cornerThickness)
        bottomRightPath.lineTo(trackingRect.right - cornerSize, trackingRect.bottom)
        bottomRightPath.close()
        canvas.drawPath(bottomRightPath, cornerPaint)

        // bottom left corner
        bottomLeftPath.reset()
        bottomLeftPath.moveTo(trackingRect.left, trackingRect.bottom)
        bottomLeftPath.lineTo(trackingRect.left + cornerSize, trackingRect.bottom)
        bottomLeftPath.lineTo(trackingRect.left + cornerSize, trackingRect.bottom + cornerThickness)
        bottomLeftPath.lineTo(trackingRect.left - cornerThickness, trackingRect.bottom + cornerThickness)
        bottomLeftPath.lineTo(trackingRect.left - cornerThickness, trackingRect.bottom - cornerSize)
        bottomLeftPath.lineTo(trackingRect.left, trackingRect.bottom - cornerSize)
        bottomLeftPath.close()
        canvas.drawPath(bottomLeftPath, cornerPaint)

        // middle line
        canvas.drawLine(trackingRect.left, trackingRect.top + height / 2f, trackingRect.right,
                trackingRect.top + height / 2f, cornerPaint)
    }

    /**
     * Restarting on each call keeps the marker near full opacity while updates keep arriving.
     * During a lull it fades to transparent over the platform's long animation time.
     */
    fun setTrackingRect(trackingRect: RectF) {
        this.trackingRect = trackingRect
        alphaAnimator?.cancel()
        alphaAnimator = ValueAnimator.ofFloat(1f, 0f)
        // The accelerating curve makes the fade slow at first and faster near the end.
        alphaAnimator?.interpolator = android.view.animation.AccelerateInterpolator()
        alphaAnimator?.addUpdateListener {
            val alpha = it.animatedValue as Float
            // Only alpha changes from frame to frame; the RGB channels stay at 247, 78, 78.
            val color = argb(alpha, 247f / 255f, 78f / 255f, 78f / 255f)
            cornerPaint.color = color
            invalidate()
        }
        alphaAnimator?.duration = context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
        alphaAnimator?.start()
    }

    companion object {
        /**
         * Packs channels given as 0..1 floats into an ARGB int, rounding each to the nearest
         * 0..255 step, with no clamping. Alpha 0.5 gives 128, so together with 247, 78, 78 the
         * result is 0x80F74E4E.
         */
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
    }

}
