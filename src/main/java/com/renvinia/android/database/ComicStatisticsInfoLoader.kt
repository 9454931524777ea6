/*
 * Loads statistics for a set of collectible ids by querying the main collectible table once per
 * batch of ids. The cursor looper hands each row to addComicStatisticsInfo, which appends a
 * ComicStatisticsInfo to one shared result list. The license check runs once, before any query.
 */
package com.renvinia.android.database

import com.renvinia.android.iap.License
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

internal class ComicStatisticsInfoLoader(private val collectibleIds: TIntList, private val license: License, private val comics: DatabaseHelperComics) {
    suspend fun load(): MutableList<ComicStatisticsInfo> {
        // Each list that splitList yields for a size of 100 becomes the IN clause of one query
        // below.
        val splittedDatas = TIntListUtils.splitList(collectibleIds, 100)

        val statisticsInfos = ArrayList<ComicStatisticsInfo>()

        // Checked once so every row in every batch is treated alike; when false, the sixth column
        // is still selected but ignored, and the value stays 0.
        val canAccessCovrPriceFunctionality = license.canAccessCovrPriceFunctionality()
        try {
            for (ids in splittedDatas) {
                val dao = comics.getDaoForClass(comics.mainCollectibleClass)
                val queryBuilder = dao.queryBuilder()
                val where = queryBuilder.where()
                where.raw(DatabaseHelper.compileColumns(comics.collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(ids) + ")")
                // This column order fixes the cursor indexes 0 to 5 that addComicStatisticsInfo
                // reads, so any change here must be mirrored there.
                queryBuilder.selectRaw(DatabaseHelper.compileColumns("comic", "id"),
                        DatabaseHelper.compileColumns("comic", "currentValueCents"),
                        DatabaseHelper.compileColumns("comic", "quantity"),
                        DatabaseHelper.compileColumns("comic", "coverPriceCents"),
                        DatabaseHelper.compileColumns("comic", "purchasePriceCents"),
                        DatabaseHelper.compileColumns("comic", "valueFromCovrPrice"))

                DatabaseHelper.loopCursorForQuery(dao, queryBuilder, object : DatabaseHelper.CursorLooper {
                    override fun iterate(itemIndex: Int, cursor: DatabaseHelper.WrappedCursor) {
                        addComicStatisticsInfo(statisticsInfos, canAccessCovrPriceFunctionality, cursor)
                    }
                })
            }
        } catch (e: SQLException) {
            // A failing query stops the loop, so the returned list holds only the rows read before
            // the failure, possibly none.
            e.printStackTrace()
        }

        return statisticsInfos
    }

    private fun addComicStatisticsInfo(statisticsInfos: MutableList<ComicStatisticsInfo>, includeValueFromCovrPrice: Boolean, cursor: DatabaseHelper.WrappedCursor) {
        val id = cursor.getInt(0)
        val currentValue = cursor.getInt(1)
        val quantity = cursor.getInt(2)
        val coverPrice = cursor.getInt(3)
        val purchasePrice = cursor.getInt(4)

        var covrPriceValueCents = 0
        if (includeValueFromCovrPrice) {
            covrPriceValueCents = cursor.getInt(5)
        }

        statisticsInfos.add(ComicStatisticsInfo(id, currentValue, quantity, coverPrice, purchasePrice, covrPriceValueCents))
    }
}
