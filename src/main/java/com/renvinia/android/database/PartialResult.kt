/*
 * Base record for a list result: an id, a cover image path and size, and sort keys. The shared
 * comparators order records by text, by number or by date. A helper pulls the ids out of a group
 * of results. Subclasses may override the description, the display cover path and the cover size.
 */
package com.renvinia.android.database

import com.renvinia.AlphaNumComparator
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList

open class PartialResult(val id: Int) {

    var imageResource = 0

    var cellField: String = ""

    var sortString: String? = null
    var sortNumber = 0
    var sortDay = 0
    var sortMonth = 0
    var sortYear = 0
    var fullCoverPath: String = ""

    open var displayCoverWidth = 0
    open var displayCoverHeight = 0

    open fun getDescription(): String {
        return "test"
    }

    /**
     * Defaults to the full cover path unless a subclass overrides it.
     */
    open val displayCoverPath: String
        get() = fullCoverPath

    /**
     * Writes through the open property, so a subclass override of its setter also runs here.
     */
    fun setFrontCoverHeight(displayCoverHeight: Int) {
        this.displayCoverHeight = displayCoverHeight
    }

    fun setFrontCoverWidth(displayCoverWidth: Int) {
        this.displayCoverWidth = displayCoverWidth
    }

    companion object {
        @JvmField
        val ALPHA_NUM_COMPARATOR = AlphaNumComparator()

        @JvmField
        val COMPARATOR_SORT_STRING = Comparator<PartialResult> { lhs, rhs ->
            ALPHA_NUM_COMPARATOR.compare(
                lhs.sortString,
                rhs.sortString
            )
        }
        /**
         * Orders by plain subtraction of the two sort numbers, so a smaller number comes first.
         */
        @JvmField
        val COMPARATOR_SORT_NUMBER = Comparator<PartialResult> { lhs, rhs ->
            lhs.sortNumber - rhs.sortNumber
        }
        /**
         * Compares year, then month, then day, each by subtraction. For example, 2020-05-01
         * against 2020-03-09 gives 5 − 3 = 2, so the May record sorts after the March one.
         */
        @JvmField
        val COMPARATOR_DATE = Comparator<PartialResult> { lhs, rhs ->
            if (lhs.sortYear != rhs.sortYear) {
                lhs.sortYear - rhs.sortYear
            } else if (lhs.sortMonth != rhs.sortMonth) {
                lhs.sortMonth - rhs.sortMonth
            } else {
                lhs.sortDay - rhs.sortDay
            }
        }

        /**
         * A null input gives an empty list. Otherwise the ids follow the iteration order, and
         * duplicates are kept.
         */
        fun getIdListFromPartialResults(partialResults: Iterable<PartialResult>?): TIntList {
            if (partialResults == null) return TIntArrayList()

            val ids = TIntArrayList()
            for (result in partialResults) {
                ids.add(result.id)
            }
            return ids
        }
    }
}
