/*
 * A vertical linear layout showing one Bar per entry in graphValues, each scaled against the
 * largest value. Assigning graphValues rebuilds the Bar list at once, finds the maximum value and
 * the largest right space any bar wants, and gives every bar that same right spacing. The bars are
 * attached as children only on the next onMeasure, which also hands maxValue to each bar before
 * measuring. Bars from an assignment therefore appear only after a measure pass that follows it.
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.renvinia.CLZUtils

class HorizontalBarGraphic : LinearLayout {
    var graphValues: List<HorizontalBarGraphicValue>? = null
        set(values) {
            // The bars are rebuilt below on every assignment, an equal list too, so they are laid
            // out again on the next measure.
            layoutBars = true
            invalidate()
            field = values

            var maxRightSpace = 0
            // Reset on each assignment, so a null or empty list, or one whose values are all 0 or
            // less, leaves the maximum at 0.
            maxValue = 0

            removeAllViews()
            bars.clear()
            // A null list is treated as empty and leaves no bars.
            for (value in graphValues ?: emptyList()) {
                val bar = Bar(context, value)
                bars.add(bar)

                // For example, values 3, 7 and 5 give maxValue 7.
                if (value.value > maxValue) {
                    maxValue = value.value
                }

                val desiredRightSpace = bar.desiredRightSpace
                if (desiredRightSpace > maxRightSpace) {
                    maxRightSpace = desiredRightSpace
                }
            }
            for (bar in bars) {
                bar.rightSpacing = maxRightSpace
            }
        }

    /**
     * Public and pushed to every bar on each measure, so setting it directly overrides the
     * computed maximum until graphValues is assigned again.
     */
    var maxValue: Int = 0
    /**
     * Set by the graphValues setter and cleared once onMeasure has attached the bars, so the bars
     * are added once per assignment.
     */
    private var layoutBars = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
    }

    private val bars: MutableList<Bar> = ArrayList()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (layoutBars) {
            // bars are added to the layout on the first measure after the values changed
            for (bar in bars) {
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                bar.layoutParams = params

                params.topMargin = CLZUtils.convertDpToPixel(BAR_SPACING_DP)
                // Only the last bar also gets a bottom margin, so bars are 8 dp apart with 8 dp
                // above the first and below the last.
                if (bar == bars.lastOrNull()) {
                    params.bottomMargin = CLZUtils.convertDpToPixel(BAR_SPACING_DP)
                }

                addView(bar)
            }
            layoutBars = false
        }

        // Runs on every measure, not only after a rebuild.
        for (bar in bars) {
            bar.maxValue = maxValue
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        const val BAR_SPACING_DP: Int = 8
    }
}
