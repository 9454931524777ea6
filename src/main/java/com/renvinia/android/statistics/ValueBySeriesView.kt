/*
 * Shows a bar graph of value per series inside a statistics card. Every constructor calls init,
 * which creates a HorizontalBarGraphic with 8 dp side margins and adds it to the inherited
 * contentView. setGraphValues then hands the list to the graph and shows the no-data text only
 * when the list is empty.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.renvinia.CLZUtils
import com.renvinia.android.view.HorizontalBarGraphic
import com.renvinia.android.view.HorizontalBarGraphicValue

import java.util.Objects

class ValueBySeriesView : StatisticsCell {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        init()
    }

    private lateinit var barGraph: HorizontalBarGraphic

    private fun init() {
        // requireNonNull makes construction fail at once if the context is null, before the graph
        // is created.
        barGraph = HorizontalBarGraphic(Objects.requireNonNull(context))

        val barGraphLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        // The dp value is turned into pixels, so the 8 dp inset looks the same on any screen
        // density.
        barGraphLayoutParams.leftMargin = CLZUtils.convertDpToPixel(8)
        barGraphLayoutParams.rightMargin = CLZUtils.convertDpToPixel(8)
        barGraph.layoutParams = barGraphLayoutParams

        contentView.addView(barGraph)
    }

    override fun topBarTitleText() = STATISTIC_TITLE
    override fun topBarDetailText() = "tap to show all"
    override fun noDataTextText() = "no value information available"

    /**
     * The no-data text toggles on emptiness alone. The list is still given to the graph even when
     * it is empty, so an empty list replaces any earlier values.
     */
    fun setGraphValues(values: List<HorizontalBarGraphicValue>) {
        if (values.isNotEmpty()) {
            noDataTextView.visibility = View.GONE
        } else {
            noDataTextView.visibility = View.VISIBLE
        }

        barGraph.graphValues = values
    }

    companion object {
        /**
         * A compile-time constant in the companion, so other code can read the title without an
         * instance.
         */
        const val STATISTIC_TITLE = "Value by series"
    }
}
