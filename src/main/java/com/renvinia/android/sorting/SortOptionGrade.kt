/*
 * Sorts comics by grade. The query adds the grade sort key, grade identifier and current value in
 * cents. Each row's sort key becomes the result's number, and its label joins the grade's number
 * with the formatted value. The chain puts graded comics (gradeId above zero) first, then orders
 * by key with negative keys last in both directions, then by series and issue.
 */
package com.renvinia.android.sorting

import com.renvinia.CLZStringUtils
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.PartialResultComicsNumber
import com.renvinia.android.enums.Grade
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.PriceStringUtils
import org.apache.commons.collections4.comparators.ComparatorChain
import java.util.Comparator

class SortOptionGrade(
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
        // Direction is set by choosing the ascending or descending comparator, not the reverse
        // flag. Reversing would also move negative keys ahead of non-negative ones.
        return ComparatorChain<Any>().also { comparatorChain ->
            comparatorChain.addComparator(COMPARATOR_IS_GRADED as Comparator<Any>, false)

            if (ordered) {
                comparatorChain.addComparator(COMPARATOR_GRADE_ASC as Comparator<Any>, false)
            } else {
                comparatorChain.addComparator(COMPARATOR_GRADE_DESC as Comparator<Any>, false)
            }

            // The grade comparators and this one all read the same number field. So this link and
            // the title and issue links below only decide between results with equal keys.
            comparatorChain.addComparator(PartialResultComicsNumber.COMPARATOR_NUMBER as Comparator<Any>, !ordered)

            if (sortSettings.ignoreSortTitles) {
                comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_TITLE as Comparator<Any>)
            } else {
                comparatorChain.addComparator(PartialResultComics.COMPARATOR_SERIES_SORT_TITLE as Comparator<Any>)
            }

            comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_NUMBER as Comparator<Any>, true)
            comparatorChain.addComparator(PartialResultComics.COMPARATOR_ISSUE_EXTENSION as Comparator<Any>, true)
        }
    }

    override fun updatePartialResult(result: PartialResultComicsNumber, cursor: DatabaseHelper.WrappedCursor, firstColumn: Int, genericPrefs: Prefs) {
        super.updatePartialResult(result, cursor, firstColumn - COLUMNS.size, genericPrefs)

        val prefs = genericPrefs as ComicPrefs

        val positiveGrade = cursor.getInt(firstColumn)
        val gradeIdentifier = cursor.getInt(firstColumn + 1)
        // Columns are read by offset in COLUMNS order: sort key, then identifier, then value in
        // cents.
        val priceInCents = cursor.getInt(firstColumn + 2)

        result.number = positiveGrade

        // An unknown identifier yields no Grade, so gradeNumber is null. Unlike the cover-price
        // label, the value here is formatted whatever it is.
        val grade = Grade.getGradeForIdentifier(gradeIdentifier)
        val gradeNumber = grade?.number
        val symbol = prefs.getCurrentClzCurrency()
        val priceString = PriceStringUtils.toPriceStringWithCurrency(priceInCents, symbol)

        result.cellField = CLZStringUtils.concatWithSeparator(gradeNumber, priceString, " | ")
    }

    companion object {
        private val COLUMNS: List<String> = listOf(
            DatabaseHelper.compileColumns("comic", "grade_sort"),
            DatabaseHelper.compileColumns("comic", "grade_identifier"),
            DatabaseHelper.compileColumns("comic", "currentValueCents")
        )

        val COMPARATOR_IS_GRADED = Comparator<PartialResultComicsNumber> { o1, o2 ->
            // negative if the current object should be sorted before the other object
            // 0 if they should be perceived equal
            // positive if the current object should be sorted after the other object


            val o1Graded = o1.gradeId > 0
            val o2Graded = o2.gradeId > 0

            // Example: a graded comic against an ungraded one gives -1, so gradeId above zero
            // sorts first. Two graded or two ungraded comics tie and fall through to the next
            // link.
            if (o1Graded && o2Graded) {
                0
            } else if (o1Graded) {
                -1
            } else if (o2Graded) {
                1
            } else {
                0
            }
        }

        val COMPARATOR_GRADE_ASC = Comparator<PartialResultComicsNumber> { o1, o2 ->
            val key1 = o1.number
            val key2 = o2.number

            // Example: keys 5, 2 and -1 sort as 2, 5, -1; two negative keys such as -3 and -1 sort
            // as -3, -1.
            if (key1 >= 0 && key2 >= 0) {
                key1 - key2
            } else if (key1 >= 0) {
                // non-negative values sort before negative ones
                -1
            } else if (key2 >= 0) {
                1
            } else {
                key1 - key2
            }
        }

        val COMPARATOR_GRADE_DESC = Comparator<PartialResultComicsNumber> { o1, o2 ->
            val key1 = o1.number
            val key2 = o2.number

            // Example: keys 5, 2 and -1 sort as 5, 2, -1. Only the non-negative branch is
            // inverted, so negative keys still run -3, -1 as in the ascending comparator.
            if (key1 >= 0 && key2 >= 0) {
                key2 - key1
            } else if (key1 >= 0) {
                // non-negative values sort before negative ones
                -1
            } else if (key2 >= 0) {
                1
            } else {
                key1 - key2
            }
        }
    }
}
