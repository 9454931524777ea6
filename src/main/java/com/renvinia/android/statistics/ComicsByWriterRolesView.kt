/*
 * Bar-graph statistics cell for the top writers: it supplies only the header title, the "tap to
 * show all" detail and the empty-state text, and leaves layout and data to HorizontalBarGraphView.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet

internal class ComicsByWriterRolesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalBarGraphView(context, attrs) {
	override fun topBarTitleText(): String {
		return ComicsByWriterRolesView.Companion.STATISTIC_TITLE
	}

	override fun topBarDetailText(): String? {
		return "tap to show all"
	}

	override fun noDataTextText(): String? {
		return "no writers in collection"
	}

	companion object {
		const val STATISTIC_TITLE: String = "Top Writers"
	}
}
