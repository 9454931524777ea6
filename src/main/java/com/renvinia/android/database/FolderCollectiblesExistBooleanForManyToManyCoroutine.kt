/*
 * Splits collectible ids into two folders by whether a related many-to-many row exists. Each batch
 * of up to 100 ids is queried with the main collectible table left-joined to the many-to-many
 * table. addByExistence files each row's id into a true or false set. Only after all batches are
 * the sets turned into FolderItems, and non-empty folders are returned true first with a new
 * NoneFolderItem.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

class FolderCollectiblesExistBooleanForManyToManyCoroutine(
    private val collectibleIds: TIntList,
    private val databaseHelper: DatabaseHelper,
    private val manyToManyClass: Class<*>,
    private val columnName: String,
    private val trueDisplayName: String,
    private val falseDisplayName: String
) {


    companion object {
        /**
         * A positive value in column 1 counts as existing; 0 or a negative value sends the id to
         * the false set.
         */
        internal fun addByExistence(trueList: MutableSet<Number>, falseList: MutableSet<Number>, index: Int, cursor: DatabaseHelper.WrappedCursor) {
            val collectibleId = cursor.getInt(0)

            if (cursor.getInt(1) > 0) {
                trueList.add(collectibleId)
            } else {
                falseList.add(collectibleId)
            }
        }
    }

    suspend operator fun invoke(): Folder.FolderDataSet {
        val list = mutableListOf<FolderItem>()

        val splitList = TIntListUtils.splitList(collectibleIds, 100)

        // A join can return one row per related record, so the same id may arrive several times;
        // the linked sets keep it once, in first-seen order.
        val trueSet = linkedSetOf<Number>()
        val falseSet = linkedSetOf<Number>()

        try {
            for (idBatch in splitList) {
                val collectibleDao = databaseHelper.getDaoForClass(databaseHelper.mainCollectibleClass)
                val queryBuilder = collectibleDao.queryBuilder()
                val tagDao = databaseHelper.getDaoForClass(manyToManyClass)
                queryBuilder.leftJoin(tagDao.queryBuilder())

                queryBuilder.where().raw(DatabaseHelper.compileColumns(databaseHelper.collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(idBatch) + ")")
                // The id column is qualified with the collectible table name so it cannot be
                // confused with a same-named column of the joined table.
                queryBuilder.selectRaw(DatabaseHelper.compileColumns(databaseHelper.collectibleTableName, "id"), columnName)
                DatabaseHelper.loopCursorForQuery(collectibleDao, queryBuilder, DatabaseHelper.CursorLooper { index, cursor ->
                    addByExistence(trueSet, falseSet, index, cursor)
                })
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // Fixed sort titles "a" and "b" put the true folder ahead of the false one.
        val trueList = FolderItem(trueDisplayName, "a")
        val falseList = FolderItem(falseDisplayName, "b")

        // A folder is added to the list only when its set has at least one id, so an empty side
        // produces no folder.
        if (trueSet.size > 0) {
            for (collectibleId in trueSet) {
                trueList.addCollectible(collectibleId.toInt())
            }
            list.add(trueList)
        }

        if (falseSet.size > 0) {
            for (collectibleId in falseSet) {
                falseList.addCollectible(collectibleId.toInt())
            }
            list.add(falseList)
        }

        val folderDataSet = Folder.FolderDataSet(NoneFolderItem(), Folder.FolderItemSectionSet(null, list), collectibleIds)
        return folderDataSet
    }

}
