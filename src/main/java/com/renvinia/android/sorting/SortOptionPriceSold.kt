/*
 * Sorts comics by sale price, stored in whole cents, and labels each list cell with that price in
 * the user's currency. The base SortOption fetches the column from getPartialResultsColumns, fills
 * a PartialResultComicsNumber per row in updatePartialResult, and sorts the rows with the chain
 * from getComparatorChain.
 */
package com.renvinia.android.sorting

import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.PriceStringUtils
import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionPriceSold(
	name: String,
	displayName: String,
	defaultAscending: Boolean,
	hasSubOptions: Boolean,
	sortClass: SortClass
) : SortOption<PartialResultComicsNumber>(name, displayName, defaultAscending, hasSubOptions, sortClass) {

	private val partialResultsColumns: List<String> = COLUMNS

	override fun getComparatorChain(ascending: Boolean, settings: SortSettings): ComparatorChain<*> {
		val comparatorChain: ComparatorChain<PartialResultComics> = settings.createComparatorChain()
		// The raw cent amount is the primary key, so 1250 and 999 are ordered by value, not by
		// their formatted text. Title, issue number and extension then break ties.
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
		// The price column sits at columnsOffset, one past the offset handed to the base class.
		val adjustedOffset = columnsOffset - COLUMNS.size
		super.updatePartialResult(partialResult, cursor, adjustedOffset, prefs)
		val priceSoldCents = cursor.getInt(columnsOffset)
		partialResult.number = priceSoldCents
		// prefs must be a ComicPrefs here, because the cast throws otherwise. The label is set for
		// every row, including a price of 0.
		val currency = (prefs as ComicPrefs).currentClzCurrency
		partialResult.cellField = "Sold: " + PriceStringUtils.toPriceStringWithCurrency(priceSoldCents, currency)
	}

	companion object {
		private val COLUMNS: List<String> = listOf(DatabaseHelper.compileColumns("comic", "soldPriceCents"))
	}
}
