/*
 * Extends the comic row with a separate day, month and year, each with its own subtracting
 * comparator so rows can be sorted by one date part at a time.
 */
package com.renvinia.android.database

import java.util.Comparator

@Suppress("PropertyName")
class PartialResultComicsDate(pPartialResultID: Int) : PartialResultComics(pPartialResultID) {
    var day: Int = 0
    var month: Int = 0
    var year: Int = 0

    companion object {

        /**
         * Unset parts stay 0, so in ascending order they come first.
         */
        val COMPARATOR_DAY: Comparator<PartialResultComicsDate> = Comparator { a, b -> a.day - b.day }

        val COMPARATOR_MONTH: Comparator<PartialResultComicsDate> = Comparator { a, b -> a.month - b.month }

        val COMPARATOR_YEAR: Comparator<PartialResultComicsDate> = Comparator { a, b -> a.year - b.year }
    }
}
