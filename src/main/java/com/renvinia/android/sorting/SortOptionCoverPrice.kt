/*
 * Sorts comics by cover price. The query adds the comic's coverPriceCents column, and each row's
 * cents become the result's sort number. When the price is positive, the result also gets a
 * "Cover:" label in the current currency. The comparator chain orders by that number, then by
 * series and issue.
 */
package com.renvinia.android.sorting

import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.PriceStringUtils
import org.apache.commons.collections4.comparators.ComparatorChain
import java.util.Comparator

class SortOptionCoverPrice(
    displayName: String,
    sortOptionIdentifier: String,
    hasSections: Boolean,
    defaultSortAsc: Boolean,
    sortClass: SortClass
) : SortOption<PartialResultComicsNumber>(displayName, sortOptionIdentifier, hasSections, defaultSortAsc, sortClass) {

    override fun getNewPartialResult(index: Int): PartialResultComicsNumber {
        return PartialResultComicsNumber(index)
    }

    override fun getPartialResultsColumns(): List<String> {
        return COLUMNS
    }

    override fun shouldShowInListView(): Boolean {
        return true
    }

    // the comparators are typed to result subclasses; the chain holds them untyped
    @Suppress("UNCHECKED_CAST")
    override fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<Any> {
        // Apache's ComparatorChain tries its comparators in the order they were added and stops at
        // the first non-zero result. The boolean flag reverses one link, so price keeps the
        // comparator's own direction only when ordered is true.
        val comparatorChain = ComparatorChain<Any>()

        comparatorChain.addComparator(PartialResultComicsNumber.COMPARATOR_NUMBER as Comparator<Any>, !ordered)

        // Ties on price fall to the series title: the plain title when sort titles are ignored,
        // the sort title otherwise.
        if (sortSettings.ignoreSortTitles) {
            comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_TITLE as Comparator<Any>)
        } else {
            comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_SORT_TITLE as Comparator<Any>)
        }

        // Issue number and extension are both added with the reverse flag set, so within a series
        // they run opposite to their comparators' natural order.
        comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_NUMBER as Comparator<Any>, true)
        comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_EXTENSION as Comparator<Any>, true)

        return comparatorChain
    }

    override fun updatePartialResult(result: PartialResultComicsNumber, cursor: DatabaseHelper.WrappedCursor, firstColumn: Int, genericPrefs: Prefs) {
        super.updatePartialResult(result, cursor, firstColumn - COLUMNS.size, genericPrefs)

        val prefs = genericPrefs as ComicPrefs

        val priceInCents = cursor.getInt(firstColumn)
        result.number = priceInCents
        // The price becomes the sort number even when it is zero. The label is written only for a
        // positive price, so zero leaves cellField unchanged.
        if (priceInCents > 0) {
            val symbol = prefs.getCurrentClzCurrency()
            result.cellField = "Cover: " + PriceStringUtils.toPriceStringWithCurrency(priceInCents, symbol)
        }
    }

    companion object {
        private val COLUMNS: List<String> = listOf(
            DatabaseHelper.compileColumns("comic", "coverPriceCents")
        )
    }
}
