/*
 * Groups collectible ids into folders by a date split across year, month and day columns. Each
 * batch of up to 100 ids gets its own FolderCollectiblesDateCursorLooper. All loopers share one
 * map and one none folder, so rows from different batches with the same date end up in the same
 * FolderItem. Rows without a usable date collect in the none folder, which is passed separately
 * into the FolderDataSet.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

class FolderCollectiblesDateCoroutine(
    private val collectibleIds: TIntList,
    private val databaseHelper: DatabaseHelper,
    private val yearColumnName: String,
    private val monthColumnName: String,
    private val dayColumnName: String,
    private val dateFolderMode: DateFolderMode,
) {
    suspend operator fun invoke(): Folder.FolderDataSet {
        val dateFolderHashMap = hashMapOf<DatabaseHelper.YearMonthDay, FolderItem>()
        val noneFolder = NoneFolderItem()

        val splitList = TIntListUtils.splitList(collectibleIds, 100)

        try {
            // 件数が多い場合もあるので、分割して処理
            for (idBatch in splitList) {
                val collectibleDao = databaseHelper.getDaoForClass(databaseHelper.mainCollectibleClass)
                val queryBuilder = collectibleDao.queryBuilder()
                queryBuilder.where().raw(DatabaseHelper.compileColumns(databaseHelper.collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(idBatch) + ")")
                // The column order must match what the cursor looper reads: id, year, month, day.
                queryBuilder.selectRaw("id", yearColumnName, monthColumnName, dayColumnName)
                DatabaseHelper.loopCursorForQuery(
                    collectibleDao,
                    queryBuilder,
                    FolderCollectiblesDateCursorLooper(dateFolderMode, noneFolder, dateFolderHashMap)
                )
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // The hash map has no stable order, so the folders are copied out and sorted before the
        // section set is built.
        val folderDateList = ArrayList(dateFolderHashMap.values)

        val itemSectionSet = Folder.FolderItemSectionSet(
            null, FolderItemSorter.sortAlphabetically(folderDateList, false, false)
        )

        val folderDataSet = Folder.FolderDataSet(
            noneFolder,
            itemSectionSet,
            collectibleIds
        )
        return folderDataSet
    }

}
