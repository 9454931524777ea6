/*
 * Groups the given collectibles into folders by an integer column of the main collectible table.
 * Each distinct nonzero value becomes a folder named by that number, and a value of 0 sends the
 * collectible to the none folder. The ids are queried in batches through an IN clause, and the
 * cursor rows fill a map keyed by the value. The map's folders are then sorted and returned in a
 * FolderDataSet together with the none folder and the original id list.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import kotlinx.coroutines.coroutineScope
import java.sql.SQLException

suspend fun DatabaseHelper.folderCollectiblesInteger(
	collectibleIds: TIntList,
	columnName: String,
	sortAsc: Boolean,
	noneFolderItemName: String?
): Folder.FolderDataSet = coroutineScope {
	val folderItemsMap = HashMap<Int, FolderItem>()
	// An empty name falls back to the plain none folder, "[None]".
	val noneFolderItem = if (noneFolderItemName.isNullOrEmpty()) NoneFolderItem() else FolderItem(noneFolderItemName, noneFolderItemName)

	// Each batch's ids are inlined into one IN clause, so the number of queries grows with the
	// number of batches.
	val collectibleIdBatches = TIntListUtils.splitList(collectibleIds, 100)

	try {
		for (collectibleIdBatch in collectibleIdBatches) {
			val collectibleDao = getDaoForClass(mainCollectibleClass)
			val collectibleQueryBuilder = collectibleDao.queryBuilder()
			collectibleQueryBuilder.where().raw(DatabaseHelper.compileColumns(collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(collectibleIdBatch) + ")")
			// Column 0 is the id and column 1 is the value, which matches the getInt indexes read
			// in the cursor loop below.
			collectibleQueryBuilder.selectRaw("id", columnName)

			DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQueryBuilder) { pos, cursor ->
				val collectibleId = cursor!!.getInt(0)
				val lookupId = cursor.getInt(1)

				// A value of 0 means the collectible has no value for this column
				if (lookupId == 0) {
					noneFolderItem.addCollectible(collectibleId)
				} else {
					var folderItem = folderItemsMap[lookupId]
					if (folderItem == null) {
						// The folder's name and sort name are both the number as text; for
						// example, value 7 gives the name "7".
						folderItem = FolderItem("" + lookupId, "" + lookupId)
						folderItemsMap[lookupId] = folderItem
					}
					folderItem.addCollectible(collectibleId)
				}
			}
		}
	} catch (e: SQLException) {
		// A SQL failure is only printed. Folders filled before the failure are still returned, so
		// the result can be partial.
		e.printStackTrace()
	}

	val folderItems: List<FolderItem> = ArrayList(folderItemsMap.values)
	Folder.FolderDataSet(noneFolderItem, Folder.FolderItemSectionSet(null, FolderItemSorter.sortAlphabetically(folderItems, sortAsc, false)), collectibleIds)
}
