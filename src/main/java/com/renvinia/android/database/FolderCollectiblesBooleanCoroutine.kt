/*
 * Sorts collectible ids into two folders by a boolean column of the main collectible table. Ids
 * are queried in batches of 100. Each cursor row goes to addCollectibleByBoolean, which appends
 * the id to the true or false FolderItem. Both folders are shared by every batch, and at the end
 * the non-empty ones are wrapped into a FolderDataSet with the full id list.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

class FolderCollectiblesBooleanCoroutine(
    private val collectibleIds: TIntList,
    private val trueName: String,
    private val trueSort: String,
    private val falseName: String,
    private val falseSort: String,
    private val databaseHelper: DatabaseHelper,
    private val columnName: String
) {

    companion object {
        /**
         * Expects column 0 to be the collectible id and column 1 the boolean column, matching the
         * selectRaw order used in invoke.
         */
        private fun addCollectibleByBoolean(trueList: FolderItem, falseList: FolderItem, index: Int, cursor: DatabaseHelper.WrappedCursor) {
            val collectibleId = cursor.getInt(0)
            val value = cursor.getBoolean(1)

            if (value) {
                trueList.addCollectible(collectibleId)
            } else {
                falseList.addCollectible(collectibleId)
            }
        }
    }

    suspend operator fun invoke(): Folder.FolderDataSet {
        val splitList = TIntListUtils.splitList(collectibleIds, 100)

        val trueList = FolderItem(trueName, trueSort)
        val falseList = FolderItem(falseName, falseSort)

        // A SQLException is only printed, so ids read by earlier batches stay in the folders and a
        // partial result is still returned.
        try {
            for (idBatch in splitList) {
                val collectibleDao = databaseHelper.getDaoForClass(databaseHelper.mainCollectibleClass)
                val queryBuilder = collectibleDao.queryBuilder()
                queryBuilder.where().raw(DatabaseHelper.compileColumns(databaseHelper.collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(idBatch) + ")")
                queryBuilder.selectRaw("id", columnName)
                DatabaseHelper.loopCursorForQuery(collectibleDao, queryBuilder, DatabaseHelper.CursorLooper { index, cursor ->
                    addCollectibleByBoolean(trueList, falseList, index, cursor)
                })
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // Empty folders are dropped and the rest are ordered by sort title; with trueSort "a" and
        // falseSort "b", the true folder comes first.
        val itemSectionSet = Folder.FolderItemSectionSet(null, listOf(trueList, falseList)
                .filter { it.collectibleIds.size() > 0 }
                .sortedBy { it.sortTitle })

        val folderDataSet = Folder.FolderDataSet(null, itemSectionSet, collectibleIds)
        return folderDataSet
    }

}
