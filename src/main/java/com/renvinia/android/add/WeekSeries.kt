/*
 * Pairs each grouping choice with a display label and a stored integer id.
 */
package com.renvinia.android.add

enum class WeekSeries(val displayName: String, val id: Int) {
    WEEK("By Week", 0),
    SERIES("By Series", 1);

    companion object {
        val ordered = listOf(WEEK, SERIES)
        val default = WEEK

        fun getById(id: Int): WeekSeries {
            // An unmatched id, such as 5, returns WEEK rather than throwing.
            return ordered.find { it.id == id } ?: default
        }
    }
}
