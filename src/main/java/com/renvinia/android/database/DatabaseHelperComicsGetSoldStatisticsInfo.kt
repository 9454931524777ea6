/*
 * Totals the sold items among the collectibles that pass the given filter by reading the purchase
 * price, quantity and sold price of each matching row through a raw-column cursor loop. Only rows
 * with a positive sold price count, and each is weighted by its quantity. If a SQLException
 * occurs, the totals gathered so far are returned, which is all zeros if it happens before any row
 * is read.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Comic
import java.sql.SQLException

internal fun DatabaseHelperComics.getSoldStatisticsInfo(databaseFilter: DatabaseFilter): ComicSoldStatisticsInfo {
    var totalNumberOfsold = 0
    var totalSoldCents = 0
    var totalPurchasePriceOfSold = 0

    try {
        val comicDao = getDaoForClass(Comic::class.java)

        val filteredCollectibleQueryBuilder = getFilteredCollectibleQueryBuilder(databaseFilter)

        val qb = filteredCollectibleQueryBuilder.queryBuilder
        filteredCollectibleQueryBuilder.finishWhere()

        qb.selectRaw(
            DatabaseHelper.compileColumns("comic", "purchasePriceCents"),
            DatabaseHelper.compileColumns("comic", "quantity"),
            DatabaseHelper.compileColumns("comic", "soldPriceCents")
        )
        DatabaseHelper.loopCursorForQuery(comicDao, qb) { _, cursor ->
            val purchasePriceCents = cursor.getInt(0)
            val quantity = cursor.getInt(1)
            val soldPriceCents = cursor.getInt(2)
            // A row counts as sold only when its sold price is above zero; for example, quantity
            // 2, purchase 300 and sold 500 add 2 to the count, 1000 to sold cents and 600 to
            // purchase cents.
            if (soldPriceCents > 0) {
                totalNumberOfsold += quantity
                totalSoldCents += quantity * soldPriceCents
                totalPurchasePriceOfSold += quantity * purchasePriceCents
            }
        }
    } catch (e: SQLException) {
        e.printStackTrace()
    }

    return ComicSoldStatisticsInfo(totalSoldCents, totalNumberOfsold, totalPurchasePriceOfSold)
}
