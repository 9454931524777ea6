/*
 * Orders comics by a sold date stored as separate year, month and day columns, and shows that
 * date, formatted, in each list cell. The framework requests the three columns and builds a
 * PartialResultComicsDate per row. It populates that row through updatePartialResult, then sorts
 * with the comparator chain.
 */
package com.renvinia.android.sorting

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsDate
import com.renvinia.android.util.Prefs
import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionSoldDate(
		name: String,
		label: String,
		firstSortAscending: Boolean,
		shouldCreateSubSection: Boolean,
		sortClass: SortClass) :
		SortOption<PartialResultComicsDate>(name, label, firstSortAscending, shouldCreateSubSection, sortClass) {

	companion object {
		/**
		 * These are read back at consecutive cursor offsets, so this order must match
		 * updatePartialResult.
		 */
		private val COLUMNS = listOf(
				DatabaseHelper.compileColumns("comic", "soldDateYear"),
				DatabaseHelper.compileColumns("comic", "soldDateMonth"),
				DatabaseHelper.compileColumns("comic", "soldDateDay")
		)
	}

	override fun getPartialResultsColumns(): List<String> = COLUMNS

	/**
	 * Year, month and day are compared first; series title, issue number and extension only break
	 * ties on the full date.
	 */
	override fun getComparatorChain(firstSortAscending: Boolean, sortSettings: SortSettings): ComparatorChain<PartialResult> {
		val comparatorChain = ComparatorChain<PartialResult>()
		// Passing the negated flag as reverse means firstSortAscending true lists the earliest
		// sale first.
		comparatorChain.addComparator(
				PartialResultComicsDate.COMPARATOR_YEAR,
				!firstSortAscending)

		comparatorChain.addComparator(
		        PartialResultComicsDate.COMPARATOR_MONTH,
                !firstSortAscending)

		comparatorChain.addComparator(
		        PartialResultComicsDate.COMPARATOR_DAY,
                !firstSortAscending)

		if (sortSettings.ignoreSortTitles)
			comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_TITLE)
		else
			comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_SORT_TITLE)
		// Both issue comparators use a fixed reverse of true, unaffected by firstSortAscending.
		comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_NUMBER, true)
		comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_EXTENSION, true)
		return comparatorChain
	}

	override fun getNewPartialResult(dbId: Int): PartialResultComicsDate {
		return PartialResultComicsDate(dbId)
	}

	override fun shouldShowInListView(): Boolean {
		return true
	}

	override fun updatePartialResult(partialResult: PartialResultComicsDate, wrappedCursor: DatabaseHelper.WrappedCursor, cursorColumnIndex: Int, prefs: Prefs) {
		// The parent gets the index shifted back by COLUMNS.size; for index 5 it receives 2, and
		// the date parts come from 5, 6 and 7.
		super.updatePartialResult(partialResult, wrappedCursor, cursorColumnIndex - COLUMNS.size, prefs)

		val year = wrappedCursor.getInt(cursorColumnIndex)
		val month = wrappedCursor.getInt(cursorColumnIndex+1)
		val day = wrappedCursor.getInt(cursorColumnIndex+2)

		partialResult.year = year
		partialResult.month = month
		partialResult.day = day

		val date = CLZStringUtils.localizedDate(year, month, day, true)
		// When formatting yields an empty string the cell stays blank instead of reading "Sold: ".
		if (! TextUtils.isEmpty(date))
			partialResult.cellField = "Sold: $date"
		else
			partialResult.cellField = ""
	}
}
