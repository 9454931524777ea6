/*
 * Groups collectible ids into one folder per collection status read from the collectionStatus
 * column. A linked map is seeded with an empty FolderItem for each status in
 * orderedCollectionStatus. Each batch of up to 100 ids is queried, and addByCollectionStatus drops
 * each row's id into the folder for its status. Only non-empty folders are returned, in the order
 * orderedCollectionStatus gives, and no none folder is passed.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

class FolderCollectiblesCollectionStatusCoroutine(
    private val collectibleIds: TIntList,
    private val databaseHelper: DatabaseHelper
) {

    companion object {
        /**
         * Column 1 is parsed into a CollectionStatus and used as the map key. A status the map was
         * not seeded with finds no folder, and the safe call skips that id.
         */
        internal fun addByCollectionStatus(folderHashMap: Map<CollectionStatus, FolderItem>, index: Int, cursor: DatabaseHelper.WrappedCursor) {
            val collectibleId = cursor.getInt(0)

            val status = cursor.getString(1)
            val collectionStatus = CollectionStatus.getEnumNotNull(status)

            val folderItem = folderHashMap[collectionStatus]

            folderItem?.addCollectible(collectibleId)
        }
    }

    suspend operator fun invoke(): Folder.FolderDataSet {
        val list = mutableListOf<FolderItem>()

        val splitList = TIntListUtils.splitList(collectibleIds, 100)

        val folderHashMap = linkedMapOf<CollectionStatus, FolderItem>()
        // Seeding every status up front means the cursor callback only looks folders up and never
        // creates them; name and sort title are both the status's prettyName.
        CollectionStatus.orderedCollectionStatus().forEach { collectionStatus ->
            folderHashMap[collectionStatus] = (FolderItem(collectionStatus.prettyName(), collectionStatus.prettyName()))
        }

        try {
            for (idBatch in splitList) {
                val collectibleDao = databaseHelper.getDaoForClass(databaseHelper.mainCollectibleClass)
                val queryBuilder = collectibleDao.queryBuilder()
                queryBuilder.where().raw(DatabaseHelper.compileColumns(databaseHelper.collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(idBatch) + ")")
                queryBuilder.selectRaw("id", "collectionStatus")
                DatabaseHelper.loopCursorForQuery(collectibleDao, queryBuilder, DatabaseHelper.CursorLooper { index, cursor ->
                    addByCollectionStatus(folderHashMap, index, cursor)
                })
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // Walking the status list again fixes the output order and leaves out statuses that
        // received no ids.
        CollectionStatus.orderedCollectionStatus().forEach { collectionStatus ->
            val folderItem = folderHashMap[collectionStatus]
            if (folderItem != null && folderItem.collectibleIds.size() > 0) {
                list.add(folderItem)
            }
        }

        val itemSectionSet = Folder.FolderItemSectionSet(null, list)

        val folderDataSet = Folder.FolderDataSet(null, itemSectionSet, collectibleIds)
        return folderDataSet
    }

}
