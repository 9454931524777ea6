/*
 * Builds quick-search series suggestions for a typed string, on the IO dispatcher. It narrows a
 * collectible query with a filter derived from the caller's filter, joins it under a series query,
 * and matches the normalized text either at the start of quickSearchTitle or right after a space.
 * Each series row is then given a cover path from getSeriesCoverInfo and a publisher name before
 * being added to the list. Empty input returns an empty list, and an SQLException returns whatever
 * rows were collected before it.
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.entity.Series
import java.sql.SQLException
import java.util.ArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

suspend fun DatabaseHelperComics.getQuickSearchResultsForString(
    quickSearchString: String,
    databaseFilter: DatabaseFilter,
    numResults: Int,
    seriesCoverOption: SeriesCoverOption
): ArrayList<QuickSearchResultComics> = withContext(Dispatchers.IO) {
    val quickSearchResults = ArrayList<QuickSearchResultComics>()

    // Empty input skips every query, so the list comes back empty.
    if (!TextUtils.isEmpty(quickSearchString)) {
        val normalizedSearchString = CLZStringUtils.normalizeForSearchingNotNull(quickSearchString)

        try {
            val collFilter = DatabaseFilter.justCollectionHash(databaseFilter)
            val filterQueryBuilder = getFilteredCollectibleQueryBuilder(collFilter)
            val collectibleQueryBuilder = filterQueryBuilder.queryBuilder
            filterQueryBuilder.finishWhere()

            val seriesDao = getDaoForClass(Series::class.java)
            val seriesQueryBuilder = seriesDao.queryBuilder()
            // The join ties each series to the filtered collectible rows, which count(comic.id)
            // then tallies per series as numcomics.
            seriesQueryBuilder.join(collectibleQueryBuilder)

            seriesQueryBuilder.selectRaw(
                DatabaseHelper.compileColumns("series", "id"),
                DatabaseHelper.compileColumns("series", "displayname"),
                "count(comic.id) as numcomics"
            )

            // Series with the most matching comics come first, so the limit below keeps the
            // best-populated matches.
            seriesQueryBuilder.orderByRaw("numcomics DESC")
            val inputWhereClause = seriesQueryBuilder.where()
            // Single quotes are doubled because the like values end up in the SQL text
            val matcher = Pattern.compile("'").matcher(normalizedSearchString)
            val filteredSearch = matcher.replaceAll("''")

            inputWhereClause.like("quickSearchTitle", filteredSearch + "%")
            val filteredSearch2 = Pattern.compile("'").matcher(normalizedSearchString).replaceAll("''")

            // Together with the prefix clause, a search for "bat" matches a title starting with
            // "bat" as well as one containing " bat" after a space.
            inputWhereClause.like("quickSearchTitle", "% " + filteredSearch2 + "%")
            // or(2) combines the two like clauses above, so a row matching either one is returned.
            inputWhereClause.or(2)

            seriesQueryBuilder.limit(numResults.toLong())
            seriesQueryBuilder.distinct()
            // Grouping by id gives one row per series, which the count aggregate needs.
            seriesQueryBuilder.groupBy("id")

            DatabaseHelper.loopCursorForQuery(seriesDao, seriesQueryBuilder) { _, resultSet ->
                val seriesID = resultSet.getInt(0)
                val seriesName = resultSet.getString(1) ?: ""
                val count = resultSet.getInt(2)
                val collectionHash = databaseFilter.collectionHash

                // runBlocking lets the suspend cover lookup run inside the non-suspending cursor
                // callback, and missing cover info or a missing path becomes an empty string.
                val thumbURL = runBlocking {
                    getSeriesCoverInfo(seriesID, collectionHash)?.getCoverPath(seriesCoverOption)
                } ?: ""

                var publisherName = findPublisherForSeries(seriesID, databaseFilter) ?: ""
                quickSearchResults.add(QuickSearchResultComics(seriesID, seriesName, publisherName, thumbURL, count))
            }
        } catch (ex: SQLException) {
            // The error is only printed, and rows already added are still returned.
            ex.printStackTrace()
        }
    }

    quickSearchResults
}
