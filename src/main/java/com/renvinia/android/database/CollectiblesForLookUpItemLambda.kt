/*
 * Finds every collectible that refers to a given LookUpItem. The helper's lookup info for the
 * item's class picks one of two strategies: a join through a many-to-many class, or a separate
 * equality query for each collectible column that stores the item id. All results go into one
 * untyped list.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException

internal class CollectiblesForLookUpItemLambda(private val helper: DatabaseHelper, private val lookUpItem: LookUpItem) {
    operator fun invoke(): ArrayList<*> {
        val collectibles: ArrayList<Any> = ArrayList<Any>()

        val info = helper.getLookUpInfoForLookUpItemClass(lookUpItem.javaClass)
        // With no lookup info for the class, an empty list is returned and no query runs.
        if (info == null) {
            Log.d(DatabaseHelper.LOG, "Could not find lookupitem info for class: " + lookUpItem.javaClass.getName())
            return collectibles
        }

        if (info.mManyToManyClass != null) {
            try {
                val collectibleDao = helper.getDaoForClass(helper.getCollectibleClass())
                val qb = collectibleDao.queryBuilder()

                val lookUpItemDao = helper.getDaoForClass(lookUpItem.javaClass)
                val lookUpItemQb = lookUpItemDao.queryBuilder()
                lookUpItemQb.where().eq("id", lookUpItem.id)

                val manyToManyDao = helper.getDaoForClass(info.mManyToManyClass)
                val manyToManyQb = manyToManyDao.queryBuilder()

                // This chain joins collectibles to the many-to-many rows and then to the lookup
                // item rows, and the where clause on lookUpItemQb keeps only the row with this
                // item's id.
                qb.leftJoin(manyToManyQb)
                manyToManyQb.leftJoin(lookUpItemQb)

                val results = qb.query()
                collectibles.addAll(results)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        } else {
            try {
                // A null column list means no queries at all. Results from each column are
                // appended without removing duplicates, so a collectible that matches in two
                // columns appears twice.
                for (columnName in info.mCollectibleColumnNames ?: ArrayList<String>()) {
                    val collectibleDao = helper.getDaoForClass(helper.getCollectibleClass())
                    val qb = collectibleDao.queryBuilder()
                    qb.where().eq(columnName, lookUpItem.id)

                    val results = qb.query()
                    collectibles.addAll(results)
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }

        return collectibles
    }
}
