package com.renvinia.android.database

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.Series
import com.renvinia.android.enums.CollectionStatus
import com.j256.ormlite.stmt.SelectArg
import com.renvinia.android.iap.License
import gnu.trove.list.TIntList
import java.sql.SQLException

/**
 * The statistics rows (value, quantity, prices) of the given comics, read in batches of 100 ids.
 */
suspend fun DatabaseHelperComics.getComicStatisticsInfo(collectibleIds: TIntList, license: License): List<ComicStatisticsInfo> {
    return ComicStatisticsInfoLoader(collectibleIds, license, this).load()
}

/**
 * One comic's id with its own value and its CovrPrice value; the own value wins when set.
 */
class MostValuableSortThing(val id: Int, val myValue: Int, val covrPriceValue: Int) {
    /**
     * Example: myValue 0 and covrPriceValue 1500 give 1500. myValue 200 gives 200 even when the
     * CovrPrice value is higher.
     */
    val value: Int
        get() = if (myValue > 0) myValue else covrPriceValue
}

/**
 * The comics of the filter added last, newest first, at most maxComics of them.
 */
fun DatabaseHelperComics.getRecentPurchases(databaseFilter: DatabaseFilter, maxComics: Int): List<Collectible> {
    val comics = ArrayList<Collectible>()
    try {
        val filteredQueryBuilder = getFilteredCollectibleQueryBuilder(databaseFilter)
        filteredQueryBuilder.finishWhere()
        val qb = filteredQueryBuilder.queryBuilder
        // Only ids are read here. The full collectibles are loaded one by one after the cursor
        // loop, in date order.
        qb.selectRaw(DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_ID))
        qb.orderBy(Comic.COLUMN_NAME_DATE_ADDED, false)
        qb.limit(maxComics.toLong())
        val ids = ArrayList<Int>()
        DatabaseHelper.loopCursorForQuery(getDaoForClass(mainCollectibleClass), qb) { _, cursor ->
            ids.add(cursor.getInt(0))
        }
        for (id in ids) {
            // Ids whose collectible cannot be loaded are skipped, so fewer than maxComics may come
            // back.
            getCollectible(id, Collectible.DataLevel.FULL)?.let { comics.add(it) }
        }
    } catch (e: SQLException) {
        e.printStackTrace()
    }
    return comics
}

/**
 * The comics of the filter with the highest value (own value, else the CovrPrice value when the
 * licence allows it), highest first, at most maxComics of them; comics without value are left out.
 */
fun DatabaseHelperComics.getMostValuable(databaseFilter: DatabaseFilter, maxComics: Int, license: License): List<Collectible> {
    val comics = ArrayList<Collectible>()
    val includeCovrPriceValues = license.canAccessCovrPriceFunctionality()
    val mostValuableSortThings = ArrayList<MostValuableSortThing>()
    try {
        val filteredQueryBuilder = getFilteredCollectibleQueryBuilder(databaseFilter)
        filteredQueryBuilder.finishWhere()
        val qb = filteredQueryBuilder.queryBuilder
        // Without the licence the CovrPrice column is not selected. MostValuableLooper is told
        // which columns there are through includeCovrPriceValues.
        if (includeCovrPriceValues) {
            qb.selectRaw(DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_ID),
                    DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_CURRENT_VALUE_CENTS),
                    DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_VALUE_FROM_COVRPRICE))
        } else {
            qb.selectRaw(DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_ID),
                    DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_CURRENT_VALUE_CENTS))
        }
        DatabaseHelper.loopCursorForQuery(getDaoForClass(mainCollectibleClass), qb, MostValuableLooper(includeCovrPriceValues, this, mostValuableSortThings))
        // All filtered comics are sorted in memory. Equal values keep cursor order, since the sort
        // is stable.
        for (thing in mostValuableSortThings.sortedByDescending { it.value }.take(maxComics)) {
            getCollectible(thing.id, Collectible.DataLevel.FULL)?.let { comics.add(it) }
        }
    } catch (e: SQLException) {
        e.printStackTrace()
    }
    return comics
}

/**
 * The series of the filtered comics that have a catalogue series id and are not hidden from the
 * missing comics, each with the issue numbers in the collection and on order. With a
 * singleSeriesClzId only that series is returned.
 */
suspend fun DatabaseHelperComics.getSeriesMissingIssuesInfo(databaseFilter: DatabaseFilter, singleSeriesClzId: String): List<SeriesMissingIssuesInfo> {
    // One entry per local series id, kept in the order the cursor first shows it.
    val seriesInfos = LinkedHashMap<Int, SeriesMissingIssuesInfo>()
    try {
        val filteredQueryBuilder = getFilteredCollectibleQueryBuilder(databaseFilter)
        filteredQueryBuilder.finishWhere()
        val qb = filteredQueryBuilder.queryBuilder
        // Comics without a series get null series columns, and the empty catalogue id check below
        // drops them.
        qb.leftJoin(getDaoForClass(Series::class.java).queryBuilder())
        qb.selectRaw(
            DatabaseHelper.compileColumns("series", "id"),
            DatabaseHelper.compileColumns("series", "displayname"),
            DatabaseHelper.compileColumns("series", Series.SERIES_ID_FIELD_NAME),
            DatabaseHelper.compileColumns("series", "normalizedSortname"),
            DatabaseHelper.compileColumns("series", "normalizedDisplayname"),
            DatabaseHelper.compileColumns("series", Series.COLUMN_NAME_IGNORE_MISSING_ISSUES),
            DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_ISSUENUMBER),
            DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_ISSUEEXTENSION),
            DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_COLLECTION_STATUS)
        )
        DatabaseHelper.loopCursorForQuery(getDaoForClass(mainCollectibleClass), qb) { _, cursor ->
            val seriesId = cursor.getInt(0)
            val clzSeriesId = cursor.getString(2)
            val ignoreMissingIssues = cursor.getBoolean(5)
            if (clzSeriesId.isNullOrEmpty() || ignoreMissingIssues) {
                return@loopCursorForQuery
            }
            // An empty singleSeriesClzId means every series.
            if (singleSeriesClzId.isNotEmpty() && singleSeriesClzId != clzSeriesId) {
                return@loopCursorForQuery
            }
            // Created before the issue number check, so a series whose comics all lack an issue
            // number still appears, with no issues.
            val seriesInfo = seriesInfos.getOrPut(seriesId) {
                SeriesMissingIssuesInfo(cursor.getString(1) ?: "", clzSeriesId, cursor.getString(3) ?: "", cursor.getString(4) ?: "", seriesId)
            }
            val issueNr = cursor.getString(6)
            if (issueNr.isNullOrEmpty()) {
                return@loopCursorForQuery
            }
            val issueNumber = IssueNumber(issueNr, cursor.getString(7))
            // Any status but ON_ORDER, null included, counts as in the collection.
            if (cursor.getString(8) == CollectionStatus.ON_ORDER.name) {
                seriesInfo.addOnOrderIssueNumber(issueNumber)
            } else {
                seriesInfo.addHaveIssueNumber(issueNumber)
            }
        }
    } catch (e: SQLException) {
        // On a database error the series gathered so far are returned.
        e.printStackTrace()
    }
    return seriesInfos.values.toList()
}

/**
 * The local series rows that carry this catalogue series id.
 */
fun DatabaseHelperComics.getSeriesForClzSeriesId(clzSeriesId: String): List<Series> {
    try {
        // SelectArg binds the id as a query argument. Several local rows can carry one id. The
        // list is empty on error.
        return getDaoForClass(Series::class.java).queryBuilder().where().eq(Series.SERIES_ID_FIELD_NAME, SelectArg(clzSeriesId)).query()
    } catch (e: SQLException) {
        e.printStackTrace()
    }
    return emptyList()
}
