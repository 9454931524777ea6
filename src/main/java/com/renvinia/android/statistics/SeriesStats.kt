/*
 * Groups a series name, its comic value entries and a comic count that is stored separately.
 */
package com.renvinia.android.statistics

import com.renvinia.android.database.ComicDatabase

internal class SeriesStats(
    val name: String,
    val comicStats: List<ComicDatabase.ComicValueInfo>,
    val numComics: Int
)
