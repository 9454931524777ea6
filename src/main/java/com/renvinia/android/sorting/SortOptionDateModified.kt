/*
 * Sorts comics by last modification time. The dateModified column is read as seconds and serves as
 * the sort number, plus a localized "Modified:" label when it is positive.
 */
package com.renvinia.android.sorting

import com.renvinia.CLZStringUtils
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.util.Prefs
import org.apache.commons.collections4.comparators.ComparatorChain
import java.util.Date

class SortOptionDateModified(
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
        // The only link, reversed when ordered is false. Results with equal times compare as 0 and
        // stay in their incoming order.
        comparatorChain.addComparator(PartialResultComicsNumber.COMPARATOR_NUMBER as Comparator<Any>, !ordered)
        return comparatorChain
    }

    override fun updatePartialResult(result: PartialResultComicsNumber, cursor: DatabaseHelper.WrappedCursor, firstColumn: Int, genericPrefs: Prefs) {
        super.updatePartialResult(result, cursor, firstColumn - COLUMNS.size, genericPrefs)

        val modificationTime = cursor.getInt(firstColumn)
        if (modificationTime > 0) {
            // Seconds are converted to milliseconds in Long arithmetic; as an Int the product
            // would overflow beyond 2,147,483 seconds.
            val text = "Modified: " + CLZStringUtils.localizedDate(Date(modificationTime.toLong() * 1000L), true)
            result.cellField = text
        } else {
            // A non-positive time gets an empty label rather than keeping an earlier one.
            result.cellField = ""
        }

        // The number is stored in seconds, as read from the cursor.
        result.number = modificationTime
    }

    companion object {
        private val COLUMNS: List<String> = listOf(
            DatabaseHelper.compileColumns("comic", "dateModified")
        )
    }
}
