/*
 * A horizontal bar graph statistics cell that supplies only its no-data, title and detail texts.
 * The one-argument constructor delegates with null attributes, and STATISTIC_TITLE repeats the
 * title text.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet

class PurchasePriceBySeriesView : HorizontalBarGraphView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun noDataTextText(): String {
        return "no series in collection"
    }

    override fun topBarDetailText(): String {
        return "tap to show all"
    }

    override fun topBarTitleText(): String {
        return "Purchase Price by series"
    }

    companion object {
        const val STATISTIC_TITLE: String = "Purchase Price by series"
    }
}
