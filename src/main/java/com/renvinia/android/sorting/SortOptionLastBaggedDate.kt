/*
 * Sorts comics by the date they were last bagged and boarded, stored as three integer columns, and
 * labels each list cell with that date. The base SortOption reads the columns listed by
 * getPartialResultsColumns, fills one PartialResultComicsDate per cursor row in
 * updatePartialResult, and sorts the rows with the chain from getComparatorChain.
 */
package com.renvinia.android.sorting

import com.renvinia.CLZStringUtils
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsDate
import com.renvinia.android.util.Prefs
import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionLastBaggedDate(
	name: String,
	displayName: String,
	ascending: Boolean,
	hasSubOptions: Boolean,
	sortClass: SortClass
) : SortOption<PartialResultComicsDate>(name, displayName, ascending, hasSubOptions, sortClass) {

	private val partialResultsColumns: List<String> = COLUMNS

	override fun getComparatorChain(ascending: Boolean, settings: SortSettings): ComparatorChain<*> {
		val comparatorChain: ComparatorChain<PartialResultComics> = settings.createComparatorChain()
		// The order is year, then month, then day, each in the requested direction, so two rows
		// reach the month comparator only when their years are equal. Series title, issue number
		// and extension then break any remaining ties.
		comparatorChain.addComparator(PartialResultComicsDate.COMPARATOR_YEAR, !ascending)
		comparatorChain.addComparator(PartialResultComicsDate.COMPARATOR_MONTH, !ascending)
		comparatorChain.addComparator(PartialResultComicsDate.COMPARATOR_DAY, !ascending)

		if (settings.ignoreSortTitles) {
			comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_TITLE, false)
		}
		else {
			comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_SORT_TITLE, false)
		}

		comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_NUMBER, true)
		comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_EXTENSION, true)
		return comparatorChain
	}

	override fun getNewPartialResult(cursorIndex: Int): PartialResultComicsDate = PartialResultComicsDate(cursorIndex)

	override fun getPartialResultsColumns(): List<String> = partialResultsColumns

	override fun shouldShowInListView(): Boolean = true

	override fun updatePartialResult(partialResult: PartialResultComicsDate, cursor: DatabaseHelper.WrappedCursor, columnsOffset: Int, prefs: Prefs) {
		// The three date columns start at columnsOffset, so the base class gets that offset minus
		// 3. With offset 10 it gets 7, and year, month and day are read from 10, 11 and 12,
		// matching the order of COLUMNS.
		val adjustedOffset = columnsOffset - COLUMNS.size
		super.updatePartialResult(partialResult, cursor, adjustedOffset, prefs)
		val year = cursor.getInt(columnsOffset)
		val month = cursor.getInt(columnsOffset + 1)
		val day = cursor.getInt(columnsOffset + 2)
		partialResult.year = year
		partialResult.month = month
		partialResult.day = day
		val date = CLZStringUtils.localizedDate(year, month, day, true)

		// A null or empty localized date sets the label to an empty string rather than leaving an
		// earlier value.
		if (!date.isNullOrEmpty()) {
			partialResult.cellField = "Bagged/Boarded: $date"
		}
		else {
			partialResult.cellField = ""
		}
	}

	companion object {
		private val COLUMNS: List<String> = listOf(
			DatabaseHelper.compileColumns("comic", "lastBaggedDateYear"),
			DatabaseHelper.compileColumns("comic", "lastBaggedDateMonth"),
			DatabaseHelper.compileColumns("comic", "lastBaggedDateDay")
		)
	}
}
