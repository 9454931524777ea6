/*
 * Sorts comics by the integer my-rating column and shows a rated comic's value with a star icon in
 * its list cell. The base SortOption fetches the column named by getPartialResultsColumns, fills a
 * PartialResultComicsNumber per row in updatePartialResult, and orders the rows with the chain
 * from getComparatorChain.
 */
package com.renvinia.android.sorting

import com.renvinia.R
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionMyRating(
	name: String,
	displayName: String,
	ascending: Boolean,
	hasSubOptions: Boolean,
	sortClass: SortClass
) : SortOption<PartialResultComicsNumber>(name, displayName, ascending, hasSubOptions, sortClass) {

	private val partialResultsColumns: List<String> = COLUMNS

	override fun getComparatorChain(ascending: Boolean, settings: SortSettings): ComparatorChain<*> {
		val comparatorChain: ComparatorChain<PartialResultComics> = settings.createComparatorChain()
		// The rating decides first, in the requested direction. Series title or sort title, issue
		// number and issue extension only break ties.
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
		// The base class gets the offset shifted back by the single rating column, which is read
		// at columnsOffset itself.
		val adjustedOffset = columnsOffset - COLUMNS.size
		super.updatePartialResult(partialResult, cursor, adjustedOffset, prefs)
		val value = cursor.getInt(columnsOffset)
		partialResult.number = value

		// Ratings of 0 or less get no label or icon, yet number still keeps them for sorting; a
		// rating of 7 shows as "7" next to the star.
		if (value > 0) {
			partialResult.cellField = value.toString()
			partialResult.imageResource = R.drawable.ic_star_single_open
		}
	}

	companion object {
		private val COLUMNS: List<String> = listOf(DatabaseHelper.compileColumns("comic", "myrating"))
	}
}
