/*
 * Deletes a lookup item and detaches it from every collectible that refers to it, then marks those
 * collectibles dirty and saves them. The item's class selects one of two paths. Items linked
 * through a many-to-many table lose their join rows. Items referenced by collectible columns have
 * those columns set to NULL. Both paths collect the affected collectibles before unlinking, call
 * doAdditionalMarkingForModificationsToLookUpItem, and delete the item through its DAO after
 * prepareForDelete.
 */
package com.renvinia.android.database

import android.content.ContentValues
import android.util.Log
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException

internal class LookUpItemDeleter(private val lookUpItem: LookUpItem, private val helper: DatabaseHelper) {

    suspend fun run() {
        Log.d(DatabaseHelper.LOG, "Deleting lookupitem: " + lookUpItem.displayName)

        val lookUpInfo: DatabaseHelper.LookUpItemInfo? = helper.getLookUpInfoForLookUpItemClass(lookUpItem.javaClass)

        if (lookUpInfo != null) {
            if (lookUpInfo.mManyToManyClass != null) {
                // The affected collectibles are captured before the join rows are removed. The
                // loop at the end works only from this list.
                val collectiblesForLookupItem = helper.getCollectiblesForLookUpItem(lookUpItem)

                helper.doAdditionalMarkingForModificationsToLookUpItem(lookUpItem)
                // Removes every join row whose lookupitem_id equals this item's id. The !! throws
                // if the table name is null even though mManyToManyClass is set.
                val deletedRows = helper.writableDatabase.delete(lookUpInfo.mManyToManyTableName!!,
                        "lookupitem_id = ?", arrayOf(lookUpItem.id.toString()))

                Log.d(DatabaseHelper.LOG, "Number of deleted many to many: " + deletedRows)

                try {
                    val lookUpItemDao = helper.getDaoForClass<LookUpItem>(lookUpItem.javaClass)
                    lookUpItem.prepareForDelete(helper.mFilePathHelper)
                    // A failed delete is only printed. Execution falls through, so the
                    // collectibles are still marked dirty.
                    lookUpItemDao.delete(lookUpItem)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                for (collectibleForLookupItem in collectiblesForLookupItem) {
                    // Each collectible is reloaded by id, flagged dirty and saved with both flags
                    // true. A null reload throws at !!.
                    val collectible = helper.getCollectible((collectibleForLookupItem as Collectible).id)
                    collectible!!.dirty = true
                    helper.saveCollectibleChanges(collectible, true, true)
                }
            } else {
                val collectiblesForLookupItem = helper.getCollectiblesForLookUpItem(lookUpItem)

                helper.doAdditionalMarkingForModificationsToLookUpItem(lookUpItem)

                // For every column that can hold this item, any collectible whose column equals
                // the item id is set to NULL. For example, id 7 clears each row where that column
                // is 7. The !! requires the column list to be present.
                for (collectibleColumnName in lookUpInfo.mCollectibleColumnNames!!) {
                    val values = ContentValues()
                    values.putNull(collectibleColumnName)
                    helper.writableDatabase.update(helper.getCollectibleTableName(), values,
                            collectibleColumnName + " = ?", arrayOf(lookUpItem.id.toString()))
                }

                try {
                    val lookUpItemDao = helper.getDaoForClass<LookUpItem>(lookUpItem.javaClass)
                    lookUpItem.prepareForDelete(helper.mFilePathHelper)
                    lookUpItemDao.delete(lookUpItem)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                for (collectibleForLookupItem in collectiblesForLookupItem) {
                    val collectible = helper.getCollectible((collectibleForLookupItem as Collectible).id)
                    collectible!!.dirty = true
                    helper.saveCollectibleChanges(collectible, true, true)
                }
            }
        } else {
            // An item class with no registered lookup info is treated as a programming error, and
            // nothing is deleted.
            throw IllegalStateException("Couldn't find lookupiteminfo!")
        }
    }
}
