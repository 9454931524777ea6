/*
 * A horizontal progress bar whose inner bar view is resized in pixels to a fraction of this view's
 * width, with a message label on the left and a "progress / total" count on the right. Background
 * and bar drawables come from optional styled attributes, with drawable resources as defaults.
 * setProgress computes the target width, skips the call when that width is unchanged, and cancels
 * any running animator. It then either sets the width directly or animates to it over 200 ms. The
 * animator is also cancelled on detach.
 */
package com.renvinia.android.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R

class SyncProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

	private val barView: View
	private val leftTextView: TextView
	private val rightTextView: TextView

	private var progressAnimator: ValueAnimator? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.sync_progress_bar, this, true)
		barView = findViewById(R.id.barView)
		leftTextView = findViewById(R.id.leftTextView)
		rightTextView = findViewById(R.id.rightTextView)

		val background0 = R.drawable.bar_graphic_background
		val foreground0 = R.drawable.bar_graphic_foreground

		var background = background0
		var foreground = foreground0

		// The TypedArray is recycled in finally so it is released even if a lookup throws.
		val a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SyncProgressBar, 0, 0)
		try {
			background = a.getResourceId(R.styleable.SyncProgressBar_barBackground, background0)
			foreground = a.getResourceId(R.styleable.SyncProgressBar_barForeground, foreground0)
		}
		finally {
			a.recycle()
		}

		setBackgroundResource(background)
		barView.setBackgroundResource(foreground)
	}

	/**
	 * Last pixel width requested by setProgress; repeated calls that round to the same width
	 * return early. It is reset to 0 when total is not positive.
	 */
	private var lastTargetWidth = 0

	override fun onDetachedFromWindow() {
		progressAnimator?.cancel()
		super.onDetachedFromWindow()
	}

	/**
	 * Fills the bar to this view's full current width at once and clears the count text.
	 */
	fun setDone() {
		setProgressMessage("Done!")
		rightTextView.text = ""

		val w = getWidth()

		val layoutParams = barView.getLayoutParams()
		layoutParams.width = w
		barView.setLayoutParams(layoutParams)
	}

	fun setProgress(progress: Int, total: Int, animate: Boolean = true) {
		// A zero or negative total empties the bar and clears the count, and it also avoids
		// dividing by zero below.
		if (total <= 0) {
			progressAnimator?.cancel()

			val layoutParams = barView.getLayoutParams()
			layoutParams.width = 0
			barView.setLayoutParams(layoutParams)

			rightTextView.text = ""
			lastTargetWidth = 0
			return
		}

		rightTextView.text = "$progress / $total"

		// Truncates toward zero; for example, width 300 with progress 2 of 3 gives 200.0, which
		// becomes 200.
		val targetWidth: Int = (getWidth().toDouble() * progress.toDouble() / total.toDouble()).toInt()
		if (targetWidth == lastTargetWidth) {
			return
		}
		else {
			lastTargetWidth = targetWidth
		}

		progressAnimator?.cancel()

		// Before layout the width is 0, so the target is 0 too and is applied directly instead of
		// animating.
		if (!animate || (getWidth() <= 0)) {
			val layoutParams = barView.getLayoutParams()
			layoutParams.width = targetWidth
			barView.setLayoutParams(layoutParams)
			return
		}

		// Starts from the bar's current width, so an interrupted animation continues from where it
		// stopped.
		val newValueAnimator = ValueAnimator.ofInt(barView.getWidth(), targetWidth)
		newValueAnimator.duration = 200
		newValueAnimator.interpolator = DecelerateInterpolator()
		newValueAnimator.addUpdateListener { animation: ValueAnimator ->
			val value = animation.animatedValue as Int
			val layoutParams = barView.getLayoutParams()
			layoutParams.width = value
			barView.setLayoutParams(layoutParams)
		}
		newValueAnimator.start()

		progressAnimator = newValueAnimator
	}

	fun setProgressMessage(progressMessage: String) {
		leftTextView.text = progressMessage
	}
}
