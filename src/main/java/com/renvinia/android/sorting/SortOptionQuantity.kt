/*
 * Sorts comics by the integer quantity column, then by series and issue. Unlike the purchase
 * options, it is kept out of the list view and sets no cell text, only the number used for
 * comparison.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs

import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionQuantity(
	   key: String,
	   title: String,
	   ascByDefault: Boolean, isHidden: Boolean,
	   sortclass: SortClass
) : SortOption<PartialResultComicsNumber>(key, title, ascByDefault, isHidden, sortclass) {

	/**
	 * Only the quantity key follows the ascending flag; series title keeps forward order and the
	 * issue keys are always added reversed.
	 */
	override fun getComparatorChain(ascending: Boolean, settings: SortSettings): ComparatorChain<PartialResult> {
		return ComparatorChain<PartialResult>().apply {
			addComparator(PartialResultComicsNumber.COMPARATOR_NUMBER, !ascending)

			if (settings.ignoreSortTitles) {
				addComparator(PartialResultComics.COMPARATOR_SERIES_TITLE)
			} else {
				addComparator(PartialResultComics.COMPARATOR_SERIES_SORT_TITLE)
			}
			addComparator(PartialResultComics.COMPARATOR_ISSUE_NUMBER, true)
			addComparator(PartialResultComics.COMPARATOR_ISSUE_EXTENSION, true)
		}
	}

	override fun getNewPartialResult(id: Int): PartialResultComicsNumber {
		return PartialResultComicsNumber(id)
	}

	override fun getPartialResultsColumns(): List<String> {
		return COLUMNS
	}

	override fun shouldShowInListView(): Boolean {
		return false
	}

	override fun updatePartialResult(partialResult: PartialResultComicsNumber, cursor: DatabaseHelper.WrappedCursor, offset: Int, prefs: Prefs) {
		// Offset points at the quantity column; the base class gets the position one column
		// earlier.
		super.updatePartialResult(partialResult, cursor, offset - COLUMNS.size, prefs)

		val value = cursor.getInt(offset)
		partialResult.number = value
	}

	companion object {
		/**
		 * There is a single column, so COLUMNS.size is 1 in the offset shift above.
		 */
		private val COLUMNS: List<String> = listOf(DatabaseHelper.compileColumns("comic", "quantity"))
	}
}
