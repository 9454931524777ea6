/*
 * Groups collectibles by the loaner of their open loan. The loan query keeps only loans whose
 * return year, month and day are all 0, joins the loaner table, and is inner-joined to the
 * collectible query for each batch of ids. Rows with a loaner display name fill a map keyed by
 * that name. Rows with no name, and ids of the batch that returned no row at all, go to the none
 * folder.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

suspend fun DatabaseHelper.folderCollectiblesLoaner(
	collectibleIds: TIntList,
	loanClass: Class<*>,
	loanerClass: Class<*>
): Folder.FolderDataSet {
	val collectibleIdBatches = TIntListUtils.splitList(collectibleIds, 100)

	val noneFolderItem = NoneFolderItem()
	val folderItems = arrayListOf<FolderItem>()

	val loanersFolderItemsMap = hashMapOf<String, FolderItem>()

	try {
		for (collectibleIdBatch in collectibleIdBatches) {
			// Only loans that have not been returned yet
			val loanOnQueryBuilder = getDaoForClass(loanClass).queryBuilder()
			// The left join supplies the loaner's displayname and sortname, read as cursor columns
			// 1 and 2. A loan with no loaner gives null there and lands in the none folder.
			loanOnQueryBuilder.leftJoin(getDaoForClass(loanerClass).queryBuilder())
			loanOnQueryBuilder.where().eq("returndateyear", 0).and().eq(
					"returndatemonth",
					0
			).and().eq("returndateday", 0)

			val collectibleQueryBuilder = getDaoForClass(mainCollectibleClass).queryBuilder()
			// With an inner join, collectibles that have no open loan return no row; they are added
			// to the none folder after the query.
			collectibleQueryBuilder.join(loanOnQueryBuilder)
			// This set is created per batch, so it only records ids returned by this batch's
			// query, and it feeds the check after the cursor loop.
			val seenCollectibleIds = hashSetOf<Int>()
			collectibleQueryBuilder.where().raw(DatabaseHelper.compileColumns(collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(collectibleIdBatch) + ")")
			collectibleQueryBuilder.selectRaw(
					DatabaseHelper.compileColumns(collectibleTableName, "id"),
					DatabaseHelper.compileColumns("loanerv2", "displayname"),
					DatabaseHelper.compileColumns("loanerv2", "sortname")
			)
			DatabaseHelper.loopCursorForQuery(getDaoForClass(mainCollectibleClass), collectibleQueryBuilder) { pos, cursor ->
				val collectibleId = cursor!!.getInt(0)
				// The id is recorded before the name check, so a row with a nameless loaner still
				// counts as seen and is not added to the none folder a second time below.
				seenCollectibleIds.add(collectibleId)
				val name = cursor.getString(1)
				val sortName = cursor.getString(2)

				if (name == null || name.isEmpty()) {
					noneFolderItem.addCollectible(collectibleId)
				} else {
					// Folders are keyed by display name, so two loaners sharing a display name
					// share one folder, which keeps the sort name of the first row seen.
					var folderItem = loanersFolderItemsMap[name]
					if (folderItem == null) {
						folderItem = FolderItem(name, sortName)
						loanersFolderItemsMap[name] = folderItem
					}
					folderItem.addCollectible(collectibleId)
				}
			}
			// Any id in the batch with no returned row had no open loan, so it joins the none
			// folder here.
			for (i in 0 until collectibleIdBatch.size()) {
				val batchCollectibleId = collectibleIdBatch.get(i)
				if (!seenCollectibleIds.contains(batchCollectibleId)) {
					noneFolderItem.addCollectible(batchCollectibleId)
				}
			}
		}

		folderItems.addAll(loanersFolderItemsMap.values)
		folderItems.sortWith(FolderItem.comparatorForDirection(true))
	} catch (e: SQLException) {
		// If a query throws, the addAll above is never reached, so the result carries no loaner
		// folders, while the none folder keeps the ids added before the failure.
		e.printStackTrace()
	}

	return Folder.FolderDataSet(noneFolderItem, Folder.FolderItemSectionSet(null, FolderItemSorter.sortAlphabetically(folderItems, true, false)), collectibleIds)
}
