/*
 * Draws a horizontal white scan line with soft gradients above and below it, sweeping up from a
 * given point to the top and back down. startAnimation runs a linear ValueAnimator that rebuilds
 * the three rectangles and gradient shaders on every frame, then invalidates so draw paints them.
 * When the sweep ends normally, the rectangles are emptied and the listener hears
 * animationDidComplete. stopAnimation and detaching instead cancel the sweep without notifying the
 * listener and clear the drawing.
 */
package com.renvinia.android.add.byimage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.renvinia.CLZUtils

class ScanAnimationView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    interface Listener {
        fun animationDidComplete()
    }

    companion object {
        private val LINE_COLOR: Int = Color.WHITE
        private val LINE_HEIGHT_DP: Float = CLZUtils.convertDpToPixel(2f).toFloat()

        private val GRADIENT_START_COLOR: Int = Color.argb(127, 255, 255, 255) // 50% white
        /**
         * Fully transparent, so each gradient fades out away from the line.
         */
        private val GRADIENT_END_COLOR: Int = 0x00000000

        private val GRADIENT_HEIGHT_DP: Float = CLZUtils.convertDpToPixel(32f).toFloat()

        private const val ANIMATION_TIME = 1500L
    }

    private val linePaint: Paint
    private val topPaint: Paint
    private val bottomPaint: Paint

    private var lineRect = RectF()
    private var topRect = RectF()
    private var bottomRect = RectF()

    private var animator: ValueAnimator? = null


    var listener: Listener? = null

    init {

        topPaint = Paint()
        bottomPaint = Paint()

        linePaint = Paint()
        linePaint.setColor(LINE_COLOR)
    }

    /**
     * Painting after super.draw puts the scan over the view's own content; the empty rectangles
     * left between sweeps draw nothing.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        canvas.drawRect(topRect, topPaint)
        canvas.drawRect(lineRect, linePaint)
        canvas.drawRect(bottomRect, bottomPaint)
    }

    /**
     * True from startAnimation until the sweep ends or stopAnimation runs.
     */
    val isAnimating: Boolean
        get() = animator != null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopAnimation()
    }

    fun startAnimation(lowestY: Float) {
        stopAnimation()

        // The animated value is the line's y position: with a 1000px-tall view and lowestY of 200
        // it goes 800 to 0 to 800, and each leg takes half of the 1500ms because the interpolator
        // is linear.
        animator = ValueAnimator.ofFloat(getHeight() - lowestY, 0f, getHeight() - lowestY)
        animator?.setInterpolator(LinearInterpolator())
        // Copied to a local so the compiler can treat it as non-null inside the block.
        val safeAnimator = animator
        if (safeAnimator != null) {

            safeAnimator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.getAnimatedValue() as Float

                val width = getWidth().toFloat()
                val height = getHeight().toFloat()

                val lineHeight = LINE_HEIGHT_DP
                val halfLineHeight = lineHeight / 2f

                // Centres the line on the animated value; if the line height converts to 6px, a
                // value of 800 gives a line from 797 to 803.
                val lineY = value - halfLineHeight

                // Line
                lineRect =
                    RectF(0f, lineY, width, lineY + lineHeight)

                // Top Gradient
                val gradientHeight = GRADIENT_HEIGHT_DP
                topRect = RectF(0f, lineY - gradientHeight, width, lineY)
                // The top gradient runs from transparent at its top edge to half white at the
                // line, and the bottom gradient reverses that, so brightness peaks at the line;
                // MIRROR tiling never shows because each paint only fills its own rectangle.
                topPaint.shader =
                    LinearGradient(
                        topRect.left,
                        topRect.top,
                        topRect.left,
                        topRect.bottom,
                        GRADIENT_END_COLOR,
                        GRADIENT_START_COLOR,
                        Shader.TileMode.MIRROR
                    )

                // bottom gradient
                bottomRect =
                    RectF(0f, lineY + lineHeight, width, lineY + lineHeight + gradientHeight)
                bottomPaint.shader =
                    LinearGradient(
                        bottomRect.left,
                        bottomRect.top,
                        bottomRect.left,
                        bottomRect.bottom,
                        GRADIENT_START_COLOR,
                        GRADIENT_END_COLOR,
                        Shader.TileMode.MIRROR
                    )

                invalidate()
            }
        }
        animator?.setDuration(ANIMATION_TIME)
        animator?.addListener(onAnimationEndListener)
        animator?.start()
    }

    fun stopAnimation() {
        // The end listener is removed before cancel because cancelling also fires onAnimationEnd,
        // which would otherwise report completion to the listener.
        animator?.removeListener(onAnimationEndListener)
        animator?.cancel()
        animator = null

        lineRect = RectF()
        topRect = RectF()
        bottomRect = RectF()

        invalidate()
    }

    private val onAnimationEndListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            lineRect = RectF()
            topRect = RectF()
            bottomRect = RectF()

            invalidate()

            // Cleared before the callback so isAnimating is already false and the listener may
            // start a new sweep.
            animator = null

            val safeListener = listener
            if (safeListener != null) {
                safeListener.animationDidComplete()
            }
        }
    }
}
