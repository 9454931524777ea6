/*
 * Groups collectibles into folders by the lookup value stored in a single-valued field, joining
 * through the udfLookupSingle table. Ids are queried in chunks of 100, and rows without a value go
 * to the none folder. Rows with a value go to a FolderItem per value in an insertion-ordered map,
 * and the map's items are then sorted and split into sections.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList

internal suspend fun DatabaseHelper.udfFolderSingleLookupItem(collectibleIds: TIntList, udfDefinition: UdfDefinitionBase, ignoreSortName: Boolean): Folder.FolderDataSet {
	val none = NoneFolderItem()

	val map = LinkedHashMap<String, FolderItem>()

	for (idList in TIntListUtils.splitList(collectibleIds, 100)) {
		val collectibleTable = getCollectibleTableName()

		// The outer joins keep every requested id, so a collectible with no link to this field
		// comes back with NULL lookup columns and lands in the none folder below.
		val sql = "SELECT " + collectibleTable + ".id as collid, udfLookup.value, udfLookup.valueSort, udfLookup.valueNormalized, udfLookup.valueSortNormalized FROM " +
				collectibleTable + " LEFT JOIN (SELECT * FROM udfLookupSingle WHERE udfLookupSingle.udf_id = " + udfDefinition.id + ") as FILTERED " +
				"ON "+ collectibleTable + ".id = FILTERED.collectible_id " +
				"LEFT JOIN udfLookup ON FILTERED.lookup_id = udfLookup.id" +
				" WHERE " +
				DatabaseHelper.compileColumns(getCollectibleTableName(), "id") +
				" in (" + TIntListUtils.commaSeparatedString(idList) + ")"

		val cursor = readableDatabase.rawQuery(sql, null)

		DatabaseHelper.loopAndCloseCursor(cursor, DatabaseHelper.CursorLooper fct@{ _, cur ->
			val collectibleId = cur.getInt(0)
			val name = cur.getString(1)
			val sortName = cur.getString(2)
			val normalizedName = cur.getString(3)
			val normalizedSortName = cur.getString(4)

			if (name == null || name.length == 0) {
				none.addCollectible(collectibleId)
				return@fct
			}

			// The first row seen for a value supplies the sort and normalized names; later rows
			// with the same value only add their ids.
			var folderItem: FolderItem? = map[name];

			if (folderItem == null) {
				folderItem = FolderItem(name, sortName, normalizedName, normalizedSortName);
				map.put(name, folderItem);
			}

			folderItem.addCollectible(collectibleId)
		})
	}

	// ignoreSortName is passed on to the sorter, which builds both the sections and the sorted
	// item list returned here.
	val result = FolderItemSorter.sortAndMakeSections(map.values , ignoreSortName)

    return Folder.FolderDataSet( none, Folder.FolderItemSectionSet(result.folderItemSections, result.sortedFolderItems), collectibleIds)
}
