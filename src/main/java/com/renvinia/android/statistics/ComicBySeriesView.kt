/*
 * A statistics cell that places a horizontal bar graph inside the inherited content view. It shows
 * or hides the inherited no-data label depending on whether any graph values were passed in. Each
 * constructor calls init, so the graph exists before a caller can reach setGraphValues.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvinia.CLZUtils
import com.renvinia.android.view.HorizontalBarGraphic
import com.renvinia.android.view.HorizontalBarGraphicValue

class ComicBySeriesView : StatisticsCell
{
	constructor(context: Context) : super(context)
	{
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	{
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
	{
		init()
	}

	// Lays the graph out at full width and its own height, with 4 dp margins above and below and 8
	// dp at the sides, each converted to pixels.
	private fun init()
	{
		barGraph = HorizontalBarGraphic(context)
		val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params.topMargin = CLZUtils.convertDpToPixel(4)
		params.bottomMargin = CLZUtils.convertDpToPixel(4)
		params.leftMargin = CLZUtils.convertDpToPixel(8)
		params.rightMargin = CLZUtils.convertDpToPixel(8)
		barGraph.layoutParams = params
		val contentView = contentView
		contentView.addView(barGraph)
	}

	override fun topBarTitleText(): String
	{
		return STATISTIC_TITLE
	}

	override fun topBarDetailText(): String
	{
		return "tap to show all"
	}

	override fun noDataTextText(): String
	{
		return "No comics in collection"
	}

	// The graph receives the list even when it is empty. An empty list also makes the no-data
	// label visible.
	fun setGraphValues(values: List<HorizontalBarGraphicValue>)
	{
		if (values.isNotEmpty())
		{
			noDataTextView.visibility = GONE
		}
		else
		{
			noDataTextView.visibility = VISIBLE
		}
		barGraph.graphValues = values
	}

	// Assigned only in init, which each constructor calls.
	private lateinit var barGraph: HorizontalBarGraphic

	companion object
	{
		const val STATISTIC_TITLE: String = "Comics by series"
	}
}
