/*
 * Sorts comics by when they were added. The dateAdded column is read as seconds and becomes the
 * sort number, plus a localized "Added:" label when it is positive.
 */
package com.renvinia.android.sorting

import com.renvinia.CLZStringUtils
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import org.apache.commons.collections4.comparators.ComparatorChain
import java.util.Date

class SortOptionDateAdded(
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

    @Suppress("UNCHECKED_CAST")
    override fun getComparatorChain(ordered: Boolean, sortSettings: SortSettings): ComparatorChain<Any> {
        val comparatorChain = ComparatorChain<Any>()
        // The number comparator is the only link, reversed when ordered is false. Equal timestamps
        // compare as 0 and so keep the order they arrived in.
        comparatorChain.addComparator(PartialResultComicsNumber.COMPARATOR_NUMBER as Comparator<Any>, !ordered)
        return comparatorChain
    }

    override fun updatePartialResult(result: PartialResultComicsNumber, cursor: DatabaseHelper.WrappedCursor, firstColumn: Int, genericPrefs: Prefs) {
        super.updatePartialResult(result, cursor, firstColumn - COLUMNS.size, genericPrefs)

        val dateAddedSeconds = cursor.getInt(firstColumn)
        if (dateAddedSeconds > 0) {
            // Widening to Long before multiplying to milliseconds avoids Int overflow, which would
            // hit any value above 2,147,483 seconds.
            val text = "Added: " + CLZStringUtils.localizedDate(Date(dateAddedSeconds.toLong() * 1000L), true)
            result.cellField = text
        } else {
            // Zero or negative values get an empty label, so text from an earlier fill does not
            // linger.
            result.cellField = ""
        }

        // The raw seconds, not milliseconds, are what COMPARATOR_NUMBER compares.
        result.number = dateAddedSeconds
    }

    companion object {
        private val COLUMNS: List<String> = listOf(
            DatabaseHelper.compileColumns("comic", "dateAdded")
        )
    }
}
