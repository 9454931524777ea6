/*
 * Pie-chart statistics cell splitting value between raw and slabbed comics, with an empty detail
 * text and a no-slabs message; the chart itself is left to PieChartGraphView.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet

internal class ComicsByRawSlabbedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PieChartGraphView(context, attrs) {
	override fun topBarTitleText(): String {
		return "Value Raw / Slabbed"
	}

	override fun topBarDetailText(): String? {
		return ""
	}

	override fun noDataTextText(): String? {
		return "no slabs in collection"
	}
}
