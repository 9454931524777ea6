/*
 * Counts how many collectible references point at a lookup item. For many-to-many types it counts
 * join rows whose lookupitem_id matches the item. Otherwise it runs one count query per
 * referencing column of the collectible table. Each query feeds a cursor callback that adds its
 * value into a single Ref.IntRef, which count returns.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException
import kotlin.jvm.internal.Ref

internal class LookUpItemUsageCounter(private val helper: DatabaseHelper, private val lookUpItem: LookUpItem) {

    fun count(): Int {
        // The shared accumulator starts at 0, and every callback adds to it.
        val result = Ref.IntRef()

        val lookUpInfo: DatabaseHelper.LookUpItemInfo? = helper.getLookUpInfoForLookUpItemClass(lookUpItem.javaClass)

        if (lookUpInfo != null) {
            if (lookUpInfo.mManyToManyClass != null) {
                try {
                    // The DAO serves only as the handle that runs the raw count query.
                    val lookUpItemDao = helper.getDaoForClass<LookUpItem>(lookUpInfo.mLookUpItemClass as Class<LookUpItem>)

                    val query = "SELECT count(collectible_id) FROM " + lookUpInfo.mManyToManyTableName + " WHERE lookupitem_id = " + lookUpItem.id
                    DatabaseHelper.loopCursorForFirst(lookUpItemDao, query, ManyToManyUsageCounter(result))
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            } else {
                // A null column list gives zero iterations, so the result stays 0. Per-column
                // counts are summed. For example, 2 matches in one column and 3 in another give 5,
                // and a collectible that refers to the item through two columns is counted twice.
                for (collectibleColumnName in lookUpInfo.mCollectibleColumnNames?.iterator() ?: emptyList<String>().iterator()) {
                    try {
                        val lookUpItemDao = helper.getDaoForClass<LookUpItem>(lookUpInfo.mLookUpItemClass as Class<LookUpItem>)

                        val query = "SELECT count(id) FROM " + helper.getCollectibleTableName() +
                                " WHERE " + collectibleColumnName + " = " + lookUpItem.id
                        DatabaseHelper.loopCursorForFirst(lookUpItemDao, query, CollectibleColumnUsageCounter(result))
                    } catch (e: SQLException) {
                        // A failing query is printed and skipped, so the total then covers only
                        // the columns that succeeded.
                        e.printStackTrace()
                    }

                }
            }
        } else {
            Log.e(DatabaseHelper.LOG, "Couldn't find lookupiteminfo!")
            // Missing lookup info is logged and then raised as an Error, rather than the
            // IllegalStateException that the deleter uses.
            throw Error()
        }
        return result.element
    }
}
