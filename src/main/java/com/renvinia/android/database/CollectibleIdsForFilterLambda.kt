/*
 * Returns the ids of the main collectible rows that match a DatabaseFilter. It takes the helper's
 * filtered query builder, narrows the select to the id column, closes the where clause, and reads
 * column 0 of each row into a primitive int list.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.database.DatabaseHelper.CursorLooper
import gnu.trove.list.array.TIntArrayList
import java.sql.SQLException

internal class CollectibleIdsForFilterLambda(val helper: DatabaseHelper, val filter: DatabaseFilter?) {
    operator fun invoke(): TIntArrayList {
        val t = System.currentTimeMillis()
        val collectibleIds = TIntArrayList()

        try {
            val builder = helper.getFilteredCollectibleQueryBuilder(filter)
            // Only the table-qualified id column is selected, so the looper below can read the id
            // at index 0.
            builder.getQueryBuilder()!!.selectRaw(DatabaseHelper.compileColumns(helper.collectibleTableName, "id"))
            // The where clause is completed before the query runs.
            builder.finishWhere()

            val dao = helper.getDaoForClass<Any>(helper.getMainCollectibleClass())
            DatabaseHelper.loopCursorForQuery(dao, builder.getQueryBuilder(), CursorLooper { index, cursor -> collectibleIds.add(cursor.getInt(0)) })
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // Logs how many milliseconds the whole lookup took, including a query that failed.
        Log.d(DatabaseHelper.LOG, "getCollectibleIdsForFilter: " + (System.currentTimeMillis() - t) + "ms")

        return collectibleIds
    }
}
