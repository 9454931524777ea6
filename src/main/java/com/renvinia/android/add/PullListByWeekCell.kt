/*
 * Row view for one pull-list week. After inflation it caches its four child views, which
 * updateUiWithRange partly fills from a PullListDateRange.
 */
package com.renvinia.android.add

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renvinia.javamobile.android.comics.R

class PullListByWeekCell @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

	lateinit var titleTextView: TextView
	lateinit var dateRangeTextView: TextView
	lateinit var progressBar: ProgressBar
	lateinit var totalsTextView: TextView

	/**
	 * Child lookups must wait until inflation completes. Calling updateUiWithRange before this
	 * runs throws, because the lateinit fields are still unset.
	 */
	override fun onFinishInflate() {
		super.onFinishInflate()

		titleTextView = findViewById(R.id.titleTextView)
		dateRangeTextView = findViewById(R.id.dateRangeTextView)
		progressBar = findViewById(R.id.progressBar)
		totalsTextView = findViewById(R.id.totalsTextView)
	}

	/**
	 * Only the two text fields are set here; progressBar and totalsTextView are not touched.
	 */
	fun updateUiWithRange(dateRange: PullListDateRange) {
		titleTextView.text = dateRange.pullListWeek.title
		dateRangeTextView.text = dateRange.monthDayDisplayString
	}
}
