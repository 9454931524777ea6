/*
 * Merges a list of look-up items into one surviving item. Every other item's links are repointed
 * at the survivor, and then that item is deleted. Item types with a many-to-many link table are
 * repointed there and duplicate links are pruned. Other types are repointed in each listed
 * collectible column. Collectibles are gathered while their old links still exist, and they are
 * re-saved as dirty at the end.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException
import java.util.Collections

@Throws(SQLException::class)
suspend fun DatabaseHelper.merge(lookUpItem: LookUpItem, lookUpItems: List<LookUpItem>) {
    val lookUpItemClass: Class<out LookUpItem> = lookUpItem::class.java
    // If no info exists for the class, the error is logged and an IllegalStateException is thrown
    // before anything is changed.
    val lookUpItemInfo = getLookUpInfoForLookUpItemClass(lookUpItemClass) ?: run {
        Log.e(DatabaseHelper.LOG, "Couldn't find lookupiteminfo!")
        error("Couldn't find lookupiteminfo!")
    }

    val modificationTimeFetchedCollectibles: MutableList<Collectible> = mutableListOf()

    if (lookUpItemInfo.mManyToManyClass != null) {
        for (otherLookUpItem in lookUpItems) {
            // The survivor may appear in the list, and skipping it by id keeps it from being
            // repointed to itself and deleted.
            if (otherLookUpItem.id != lookUpItem.id) {
                @Suppress("UNCHECKED_CAST")
                modificationTimeFetchedCollectibles.addAll(getCollectiblesForLookUpItem(otherLookUpItem) as List<Collectible>)
                doAdditionalMarkingForModificationsToLookUpItem(otherLookUpItem)

                val sql = "UPDATE " + lookUpItemInfo.mManyToManyTableName +
                        " SET lookupitem_id = " + lookUpItem.id +
                        " WHERE lookupitem_id = " + otherLookUpItem.id
                writableDatabase.execSQL(sql)

                // A failed delete is only printed, so the merge continues with the links already
                // repointed.
                try {
                    @Suppress("UNCHECKED_CAST")
                    (getDaoForClass(lookUpItemClass) as com.j256.ormlite.dao.Dao<LookUpItem, Int>).delete(otherLookUpItem)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }

        // Remove duplicate links left behind by the merge
        val deleteSql = "DELETE FROM " + lookUpItemInfo.mManyToManyTableName +
                " WHERE id NOT IN (SELECT max(id) FROM " + lookUpItemInfo.mManyToManyTableName +
                " GROUP BY collectible_id, lookupitem_id)"
        // Suppose collectible 5 was linked to both the survivor (id 3) and another item (id 7).
        // After the UPDATE it has two (5, 3) rows, and only the one with the higher id is kept.
        writableDatabase.execSQL(deleteSql)
    } else {
        for (otherLookUpItem in lookUpItems) {
            if (otherLookUpItem.id != lookUpItem.id) {
                @Suppress("UNCHECKED_CAST")
                modificationTimeFetchedCollectibles.addAll(getCollectiblesForLookUpItem(otherLookUpItem) as List<Collectible>)
                doAdditionalMarkingForModificationsToLookUpItem(otherLookUpItem)

                // A null column list means nothing is repointed, but the item is still deleted.
                val columnNames = lookUpItemInfo.mCollectibleColumnNames ?: Collections.emptyList()

                for (columnName in columnNames) {
                    val collectibleTableName = collectibleTableName
                    writableDatabase.execSQL(
                        "UPDATE " + collectibleTableName + " SET " + columnName + " = " + lookUpItem.id +
                                " WHERE " + columnName + " = " + otherLookUpItem.id
                    )
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    (getDaoForClass(lookUpItemClass) as com.j256.ormlite.dao.Dao<LookUpItem, Int>).delete(otherLookUpItem)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Each collectible is re-read by id so the save sees its post-merge state. A collectible
    // linked to several merged items is in the list more than once and is saved once per entry.
    for (c in modificationTimeFetchedCollectibles) {
        val fetchedCollectible = getCollectible(c.id)
        fetchedCollectible.setDirty(true)
        saveCollectibleChanges(fetchedCollectible, true, true)
    }
}
