/*
 * Sorts comics by purchase price, read in cents from one column into a PartialResultComicsNumber,
 * with series and issue as tie-breakers. updatePartialResult also writes a currency-formatted
 * purchase label for the list cell.
 */
package com.renvinia.android.sorting

import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.PriceStringUtils

import org.apache.commons.collections4.comparators.ComparatorChain

class SortOptionPurchasePrice(
	   key: String,
	   title: String,
	   ascByDefault: Boolean, isHidden: Boolean,
	   sortclass: SortClass
) : SortOption<PartialResultComicsNumber>(key, title, ascByDefault, isHidden, sortclass) {

	/**
	 * Price decides first and is reversed when descending; ties go to series title, then to issue
	 * number and extension, both added reversed.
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
		return true
	}

	override fun updatePartialResult(partialResult: PartialResultComicsNumber,
								 cursor: DatabaseHelper.WrappedCursor,
								 offset: Int,
								 prefs: Prefs) {
		super.updatePartialResult(partialResult, cursor, offset - COLUMNS.size, prefs)
		// prefs must be a ComicPrefs; any other Prefs makes this cast throw ClassCastException.
		val comicPrefs = prefs as ComicPrefs
		// The value is whole cents, for example 499, and is passed as is to the price formatter
		// along with the current currency.
		val price = cursor.getInt(offset)
		partialResult.number = price

		// A price of 0 or below leaves cellField as it was, so unpriced comics get no purchase
		// label here.
		if (price > 0) {
			partialResult.cellField = "Purchased: " + PriceStringUtils.toPriceStringWithCurrency(price, comicPrefs.currentClzCurrency)
		}
	}

	companion object {
		private val COLUMNS: List<String> = listOf(DatabaseHelper.compileColumns("comic", "purchasePriceCents"))
	}
}
