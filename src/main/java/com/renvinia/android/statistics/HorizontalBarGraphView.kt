/*
 * Base for the bar-graph statistics cells. It places one HorizontalBarGraphic in the cell's
 * content view at full width, with 4dp top and bottom margins and 8dp side margins, while
 * subclasses supply the header and empty-state texts. Callers hand data in through setGraphValues,
 * which switches between the detail text and the no-data message.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.renvinia.CLZUtils
import com.renvinia.android.view.HorizontalBarGraphic
import com.renvinia.android.view.HorizontalBarGraphicValue

abstract class HorizontalBarGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : StatisticsCell(context, attrs, defStyle) {
	private val barGraph: HorizontalBarGraphic

	init {
		barGraph = HorizontalBarGraphic(context)

		val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
		lp.topMargin = CLZUtils.convertDpToPixel(4)
		lp.bottomMargin = CLZUtils.convertDpToPixel(4)
		lp.leftMargin = CLZUtils.convertDpToPixel(8)
		lp.rightMargin = CLZUtils.convertDpToPixel(8)
		barGraph.setLayoutParams(lp)

		contentView.addView(barGraph)
	}

	/**
	 * An empty list shows the no-data text and hides the detail text, yet it is still handed to
	 * the graph like any other list.
	 */
	fun setGraphValues(values: List<HorizontalBarGraphicValue>) {
		if (!values.isEmpty()) {
			noDataTextView.visibility = View.GONE
			topBarDetailTextView.visibility = View.VISIBLE
		} else {
			noDataTextView.visibility = View.VISIBLE
			topBarDetailTextView.visibility = View.GONE
		}
		barGraph.graphValues = values
	}
}
