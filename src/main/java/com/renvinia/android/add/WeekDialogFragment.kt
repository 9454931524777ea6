/*
 * A pop-up dialog that shows six selectable date ranges from a PullListRangeSet, each in its own
 * PullListByWeekCell, and reports a tap through Listener.didPickRange. The caller sets rangeSet,
 * currentRange and listener before the view is built, because onViewCreated reads them once to
 * fill each cell, wire its click and activate the cell whose range equals currentRange. weekTotals
 * may arrive before or after the view exists, so its setter and onViewCreated both call
 * updateWeekTotals, which switches each cell between a progress bar and a count.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.javamobile.android.comics.R

class WeekDialogFragment : PopUpDialogFragment() {

	interface Listener {
		fun didPickRange(fragment: WeekDialogFragment, range: PullListDateRange)
	}

	/**
	 * Read only in onViewCreated; setting it afterwards does not refresh the cells.
	 */
	var rangeSet: PullListRangeSet? = null
	/**
	 * Compared with == against each range in onViewCreated, so which cell is activated depends on
	 * PullListDateRange's equality.
	 */
	var currentRange: PullListDateRange? = null
	/**
	 * The click handlers here only forward the pick; nothing in this class dismisses the dialog.
	 */
	var listener: Listener? = null

	private lateinit var earlierWeekView: PullListByWeekCell
	private lateinit var previousWeekView: PullListByWeekCell
	private lateinit var currentWeekView: PullListByWeekCell
	private lateinit var nextWeekView: PullListByWeekCell
	private lateinit var laterWeekView: PullListByWeekCell
	private lateinit var fullRangeView: PullListByWeekCell

	/**
	 * The setter can run before the view is built; updateWeekTotals then returns early and
	 * onViewCreated applies the stored value later.
	 */
	var weekTotals: WeekTotals? = null
		set(value) {
			field = value
			updateWeekTotals()
		}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.pull_list_week_menu, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		earlierWeekView = view.findViewById(R.id.earlierWeekView)
		previousWeekView = view.findViewById(R.id.previousWeekView)
		currentWeekView = view.findViewById(R.id.currentWeekView)
		nextWeekView = view.findViewById(R.id.nextWeekView)
		laterWeekView = view.findViewById(R.id.laterWeekView)
		fullRangeView = view.findViewById(R.id.fullRangeView)

		// A local copy allows the smart cast and gives every click lambda a fixed set even if the
		// property is reassigned later. A null set leaves all six cells unfilled and without click
		// handlers.
		val rangeSet = rangeSet
		if (rangeSet != null) {
			earlierWeekView.updateUiWithRange(rangeSet.earlierRange)
			earlierWeekView.setOnClickListener {
				listener?.didPickRange(this, rangeSet.earlierRange)
			}
			earlierWeekView.isActivated = currentRange == rangeSet.earlierRange

			previousWeekView.updateUiWithRange(rangeSet.previousWeekRange)
			previousWeekView.setOnClickListener {
				listener?.didPickRange(this, rangeSet.previousWeekRange)
			}
			previousWeekView.isActivated = currentRange == rangeSet.previousWeekRange

			currentWeekView.updateUiWithRange(rangeSet.currentWeekRange)
			currentWeekView.setOnClickListener {
				listener?.didPickRange(this, rangeSet.currentWeekRange)
			}
			currentWeekView.isActivated = currentRange == rangeSet.currentWeekRange

			nextWeekView.updateUiWithRange(rangeSet.nextWeekRange)
			nextWeekView.setOnClickListener {
				listener?.didPickRange(this, rangeSet.nextWeekRange)
			}
			nextWeekView.isActivated = currentRange == rangeSet.nextWeekRange

			laterWeekView.updateUiWithRange(rangeSet.laterRange)
			laterWeekView.setOnClickListener {
				listener?.didPickRange(this, rangeSet.laterRange)
			}
			laterWeekView.isActivated = currentRange == rangeSet.laterRange

			fullRangeView.updateUiWithRange(rangeSet.fullDateRange)
			fullRangeView.setOnClickListener {
				listener?.didPickRange(this, rangeSet.fullDateRange)
			}
			fullRangeView.isActivated = currentRange == rangeSet.fullDateRange
		}

		// Applies totals that were set before the view existed, or shows progress bars if none are
		// known yet.
		updateWeekTotals()
	}

	private fun updateWeekTotals() {
		// The cells are lateinit and assigned only in onViewCreated, so touching them before the
		// view exists would throw.
		if (view == null) {
			return
		}

		// Local copy so the null check smart-casts for the branches below.
		val weekTotals = this.weekTotals
		if (weekTotals == null) {
			// Totals not known yet: show progress bars instead of counts
			earlierWeekView.progressBar.visibility = View.VISIBLE
			earlierWeekView.totalsTextView.visibility = View.GONE

			previousWeekView.progressBar.visibility = View.VISIBLE
			previousWeekView.totalsTextView.visibility = View.GONE

			currentWeekView.progressBar.visibility = View.VISIBLE
			currentWeekView.totalsTextView.visibility = View.GONE

			nextWeekView.progressBar.visibility = View.VISIBLE
			nextWeekView.totalsTextView.visibility = View.GONE

			laterWeekView.progressBar.visibility = View.VISIBLE
			laterWeekView.totalsTextView.visibility = View.GONE

			fullRangeView.progressBar.visibility = View.VISIBLE
			fullRangeView.totalsTextView.visibility = View.GONE
		} else {
			// Each count is shown as plain decimal text, e.g. earlierCount 3 shows "3", and its
			// progress bar is hidden.
			earlierWeekView.totalsTextView.text = weekTotals.earlierCount.toString()
			earlierWeekView.progressBar.visibility = View.GONE
			earlierWeekView.totalsTextView.visibility = View.VISIBLE

			previousWeekView.totalsTextView.text = weekTotals.previousCount.toString()
			previousWeekView.progressBar.visibility = View.GONE
			previousWeekView.totalsTextView.visibility = View.VISIBLE

			currentWeekView.totalsTextView.text = weekTotals.currentCount.toString()
			currentWeekView.progressBar.visibility = View.GONE
			currentWeekView.totalsTextView.visibility = View.VISIBLE

			nextWeekView.totalsTextView.text = weekTotals.nextCount.toString()
			nextWeekView.progressBar.visibility = View.GONE
			nextWeekView.totalsTextView.visibility = View.VISIBLE

			laterWeekView.totalsTextView.text = weekTotals.laterCount.toString()
			laterWeekView.progressBar.visibility = View.GONE
			laterWeekView.totalsTextView.visibility = View.VISIBLE

			fullRangeView.totalsTextView.text = weekTotals.fullRangeCount.toString()
			fullRangeView.progressBar.visibility = View.GONE
			fullRangeView.totalsTextView.visibility = View.VISIBLE
		}
	}
}
