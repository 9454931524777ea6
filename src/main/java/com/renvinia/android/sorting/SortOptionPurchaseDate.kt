/*
 * Sorts and labels comics by purchase date, which is stored as separate year, month and day
 * columns. getPartialResultsColumns tells the query which columns to fetch. updatePartialResult
 * copies them from the cursor into a PartialResultComicsDate and builds its list cell text.
 * getComparatorChain orders those results by date, with series and issue as tie-breakers.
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

class SortOptionPurchaseDate(
	   key: String,
	   title: String,
	   ascByDefault: Boolean, isHidden: Boolean,
	   sortclass: SortClass
) : SortOption<PartialResultComicsDate>(key, title, ascByDefault, isHidden, sortclass) {

	/**
	 * Date parts compare year first, then month, then day; ComparatorChain's second argument
	 * reverses a comparator, so passing !ascending flips only the date keys. Equal dates fall back
	 * to series title, then issue number and extension, which are added with reverse set whatever
	 * the direction.
	 */
	override fun getComparatorChain(ascending: Boolean, settings: SortSettings): ComparatorChain<PartialResult> {
		return ComparatorChain<PartialResult>().apply {
			addComparator(PartialResultComicsDate.COMPARATOR_YEAR, !ascending)
			addComparator(PartialResultComicsDate.COMPARATOR_MONTH, !ascending)
			addComparator(PartialResultComicsDate.COMPARATOR_DAY, !ascending)

			// ignoreSortTitles picks the plain series title over the separate sort title.
			if (settings.ignoreSortTitles) {
				addComparator(PartialResultComics.COMPARATOR_SERIES_TITLE)
			} else {
				addComparator(PartialResultComics.COMPARATOR_SERIES_SORT_TITLE)
			}
			addComparator(PartialResultComics.COMPARATOR_ISSUE_NUMBER, true)
			addComparator(PartialResultComics.COMPARATOR_ISSUE_EXTENSION, true)
		}
	}

	override fun getNewPartialResult(id: Int): PartialResultComicsDate {
		return PartialResultComicsDate(id)
	}

	override fun getPartialResultsColumns(): List<String> {
		return COLUMNS
	}

	override fun shouldShowInListView(): Boolean {
		return true
	}

	override fun updatePartialResult(date: PartialResultComicsDate,
								 cursor: DatabaseHelper.WrappedCursor,
								 offset: Int,
								 prefs: Prefs) {
		// The base class gets an offset moved back by this option's three columns, so with offset
		// 10 it is passed 7, while this option reads 10, 11 and 12.
		super.updatePartialResult(date, cursor, offset - COLUMNS.size, prefs)
		val year = cursor.getInt(offset)
		val month = cursor.getInt(offset + 1)
		val day = cursor.getInt(offset + 2)
		date.year = year
		date.month = month
		date.day = day

		// An empty localized date sets the cell text to an empty string instead of a label.
		val dte = CLZStringUtils.localizedDate(year, month, day, true)
		if (!TextUtils.isEmpty(dte)) {
			date.cellField = "Purchased: $dte"
		} else {
			date.cellField = ""
		}
	}

	companion object {
		/**
		 * The order must match the reads in updatePartialResult: year, month, day.
		 */
		val COLUMNS: List<String> = listOf(
			DatabaseHelper.compileColumns("comic", "purchaseDateYear"),
			DatabaseHelper.compileColumns("comic", "purchaseDateMonth"),
			DatabaseHelper.compileColumns("comic", "purchaseDateDay"))
	}
}
