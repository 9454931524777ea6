/*
 * Groups collectibles by slab label, reading each collectible's id and label name in batches of
 * 100 ids. Names that resolve to a SlabLabel add the id to that label's list; all others go to the
 * none item. An SQLException is printed and whatever was gathered before it is still returned.
 * Each label then becomes one folder item in a single unnamed section, returned with the none item
 * and the original id list.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.sql.SQLException

suspend fun DatabaseHelperComics.folderCollectiblesSlabLabel(collectibleIds: TIntList): Folder.FolderDataSet {
	val splittedIds = TIntListUtils.splitList(collectibleIds, 100)
	// Items are built by iterating this HashMap's keys and are never sorted, so their output order
	// follows hash order, not the label order.
	val folderItemsMap = hashMapOf<SlabLabel, TIntList>()
	val noneFolderItem = NoneFolderItem()
	try {
		splittedIds.forEach { collIds ->
			val collectibleDao = getDaoForClass(mainCollectibleClass)
			val collectibleQuery = collectibleDao.queryBuilder()
			collectibleQuery.where().raw(DatabaseHelper.compileColumns(collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(collIds) + ")")
			collectibleQuery.selectRaw(
					DatabaseHelper.compileColumns("comic", "id"),
					DatabaseHelper.compileColumns("comic", "slabLabel")
			)
			DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQuery) { _: Int, wrappedCursor: WrappedCursor ->
				val collectibleId = wrappedCursor.getInt(0)
				val slabLabelName = wrappedCursor.getString(1)
				// Every name for which this lookup gives null, including a null column, ends up in
				// the none item.
				val slabLabel = SlabLabel.getSlabLabelForName(slabLabelName)
				if (slabLabel != null) {
					folderItemsMap.getOrPut(slabLabel) { TIntArrayList() }.add(collectibleId)
				} else {
					noneFolderItem.addCollectible(collectibleId)
				}
			}
		}
	} catch (e: SQLException) {
		e.printStackTrace()
	}
	val sindexesItems = mutableListOf<FolderItem>()
	folderItemsMap.keys.forEach { slabLabel ->
		val folderItem = FolderItem(slabLabel.displayName, "" + slabLabel.order)
		// The map's list is assigned to the item as is, not copied.
		folderItemsMap[slabLabel]?.let { folderItem.collectibleIds = it }
		sindexesItems.add(folderItem)
	}
	val folderSectionSet = Folder.FolderItemSectionSet(
			null,
			sindexesItems
	)
	return Folder.FolderDataSet(
			noneFolderItem,
			folderSectionSet,
			collectibleIds
	)
}
