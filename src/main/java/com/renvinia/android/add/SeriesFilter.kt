/*
 * Series list filters with display names and numeric ids, plus a fixed order and an id lookup.
 */
package com.renvinia.android.add

enum class SeriesFilter(val displayName: String, val id: Int) {
    PULL_LIST("Pull List", 0),
    MY_SERIES("My Series", 1),
    ALL("All", 2),
    NEW("New", 3);

    companion object {
        val default: SeriesFilter = MY_SERIES
        val ordered = listOf(ALL, NEW, MY_SERIES, PULL_LIST)

        fun getById(filterId: Int): SeriesFilter {
            // An unknown id, such as 9, falls back to MY_SERIES.
            return ordered.find { it.id == filterId } ?: default
        }
    }
}
