/*
 * Groups collectibles into folders by the lookup values linked to them through a multi-valued
 * field. Ids are queried in chunks of 100. Each row's value names a FolderItem kept in an
 * insertion-ordered map, and rows without a value go to the none folder. The map's items are
 * finally sorted and split into sections.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList

internal suspend fun DatabaseHelper.udfFolderMultiLookupItem(collectibleIds: TIntList, udfDefinition: UdfDefinitionBase, ignoreSortName: Boolean): Folder.FolderDataSet {
	val none = NoneFolderItem()

	val map = LinkedHashMap<String, FolderItem>()

	for (idList in TIntListUtils.splitList(collectibleIds, 100)) {
		val collectibleTable = getCollectibleTableName()

		// One collectible can link to several lookup rows, so the join may return it more than
		// once and put it in several folders. A collectible with no link still returns one row,
		// with NULL values.
		val sql = "SELECT " + collectibleTable + ".id as collid, udfLookup.value, udfLookup.valueSort, udfLookup.valueNormalized, udfLookup.valueSortNormalized FROM " +
				collectibleTable + " LEFT JOIN (SELECT * FROM udfLookupMulti WHERE udfLookupMulti.udf_id = " + udfDefinition.id + ") as FILTERED " +
				"ON "+ collectibleTable + ".id = FILTERED.collectible_id " +
				"LEFT JOIN udfLookup ON FILTERED.lookup_id = udfLookup.id" +
				" WHERE " +
				DatabaseHelper.compileColumns(getCollectibleTableName(), "id") +
				" in (" + TIntListUtils.commaSeparatedString(idList) + ")"

		Log.d("query", sql)

		val cursor = readableDatabase.rawQuery(sql, null)

		DatabaseHelper.loopAndCloseCursor( cursor, DatabaseHelper.CursorLooper fct@{ _, cur ->
			val collectibleId = cur.getInt(0)
			val name = cur.getString(1)
			val sortName = cur.getString(2)
			val normalizedName = cur.getString(3)
			val normalizedSortName = cur.getString(4)

			if (name == null || name.length == 0) {
				none.addCollectible(collectibleId)
				return@fct
			}

			// Folders are keyed by display value alone, so two lookup entries with the same value
			// share one item, whose sort and normalized names come from whichever row was seen
			// first.
			val folderItem: FolderItem? = map[name] ?: FolderItem(name, sortName, normalizedName, normalizedSortName).also { map[name] = it }

			folderItem!!.addCollectible(collectibleId)
		} )
	}

	val result = FolderItemSorter.sortAndMakeSections(map.values , ignoreSortName)

    return Folder.FolderDataSet( none, Folder.FolderItemSectionSet(result.folderItemSections, result.sortedFolderItems), collectibleIds)
}
