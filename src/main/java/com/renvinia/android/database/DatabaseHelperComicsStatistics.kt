package com.renvinia.android.database

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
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
        qb.selectRaw(DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_ID))
        qb.orderBy(Comic.COLUMN_NAME_DATE_ADDED, false)
        qb.limit(maxComics.toLong())
        val ids = ArrayList<Int>()
        DatabaseHelper.loopCursorForQuery(getDaoForClass(mainCollectibleClass), qb) { _, cursor ->
            ids.add(cursor.getInt(0))
        }
        for (id in ids) {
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
        if (includeCovrPriceValues) {
            qb.selectRaw(DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_ID),
                    DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_CURRENT_VALUE_CENTS),
                    DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_VALUE_FROM_COVRPRICE))
        } else {
            qb.selectRaw(DatabaseHelper.compileColumns(collectibleTableName, Collectible.COLUMN_NAME_ID),
                    DatabaseHelper.compileColumns(collectibleTableName, Comic.COLUMN_NAME_CURRENT_VALUE_CENTS))
        }
        DatabaseHelper.loopCursorForQuery(getDaoForClass(mainCollectibleClass), qb, MostValuableLooper(includeCovrPriceValues, this, mostValuableSortThings))
        for (thing in mostValuableSortThings.sortedByDescending { it.value }.take(maxComics)) {
            getCollectible(thing.id, Collectible.DataLevel.FULL)?.let { comics.add(it) }
        }
    } catch (e: SQLException) {
        e.printStackTrace()
    }
    return comics
}
