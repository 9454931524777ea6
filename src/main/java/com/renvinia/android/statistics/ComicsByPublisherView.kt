/*
 * Bar-graph statistics cell counting comics per publisher: it supplies only the header title, the
 * "tap to show all" detail and the empty-state text, and leaves layout and data to
 * HorizontalBarGraphView.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet

internal class ComicsByPublisherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalBarGraphView(context, attrs) {
	override fun topBarTitleText(): String {
		return ComicsByPublisherView.Companion.STATISTIC_TITLE
	}

	override fun topBarDetailText(): String? {
		return "tap to show all"
	}

	override fun noDataTextText(): String? {
		return "no publishers in collection"
	}

	companion object {
		const val STATISTIC_TITLE: String = "Comics by publisher"
	}
}
