/*
 * Sorts comics by the integer comic index column and labels each list cell with it. The base
 * SortOption fetches the column named by getPartialResultsColumns, fills one
 * PartialResultComicsNumber per cursor row in updatePartialResult, and orders the rows with the
 * chain from getComparatorChain.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionIndex(
	name: String,
	displayName: String,
	ascending: Boolean,
	hasSubOptions: Boolean,
	sortClass: SortClass
) : SortOption<PartialResultComicsNumber>(name, displayName, ascending, hasSubOptions, sortClass) {

	/**
	 * Holds the shared companion list; its order must match the cursor columns read in
	 * updatePartialResult.
	 */
	private val partialResultsColumns: List<String> = COLUMNS

	/**
	 * Comparators are appended to the chain from settings, and each later one only breaks ties
	 * left by the earlier ones: index first in the requested direction, then series title or sort
	 * title, then issue number and issue extension.
	 */
	override fun getComparatorChain(ascending: Boolean, settings: SortSettings): ComparatorChain<*> {
		val comparatorChain: ComparatorChain<PartialResultComics> = settings.createComparatorChain()
		comparatorChain.addComparator(PartialResultComicsNumber.COMPARATOR_NUMBER, !ascending)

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

	override fun getNewPartialResult(cursorIndex: Int): PartialResultComicsNumber = PartialResultComicsNumber(cursorIndex)

	override fun getPartialResultsColumns(): List<String> = partialResultsColumns

	override fun shouldShowInListView(): Boolean = true

	override fun updatePartialResult(partialResult: PartialResultComicsNumber, cursor: DatabaseHelper.WrappedCursor, columnsOffset: Int, prefs: Prefs) {
		// This option's column sits at columnsOffset, so the base class gets an offset moved back
		// by COLUMNS.size; with offset 10 it gets 9, and the index is read from 10.
		val adjustedOffset = columnsOffset - COLUMNS.size
		super.updatePartialResult(partialResult, cursor, adjustedOffset, prefs)
		val value = cursor.getInt(columnsOffset)
		partialResult.number = value

		// An index of 0 or less leaves cellField unchanged, while number still keeps the value for
		// sorting.
		if (value > 0) {
			partialResult.cellField = "Index: " + value
		}
	}

	companion object {
		private val COLUMNS: List<String> = listOf(DatabaseHelper.compileColumns("comic", "index"))
	}
}
