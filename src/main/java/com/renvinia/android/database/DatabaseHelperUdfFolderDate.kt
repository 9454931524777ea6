/*
 * Groups collectibles into folders by the value of one date field. Ids are queried in chunks, and
 * each row's year, month and day are trimmed to the chosen folder mode. A row whose triple reports
 * isNone goes to the none folder; any other row goes to the FolderItem for its triple, created on
 * first sight in a hash map. The collected items are then sorted into one set without sections.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList

internal suspend fun DatabaseHelper.udfFolderDate(collectibleIds: TIntList, udfDefinition: UdfDefinitionBase, dateFolderMode: DateFolderMode): Folder.FolderDataSet {
	val dateMap = HashMap<DatabaseHelper.YearMonthDay, FolderItem>()
	val none = NoneFolderItem()

	// query the ids in chunks of 100 to keep the in() statements small
	for (idList in TIntListUtils.splitList(collectibleIds, 100)) {
		val collectibleTable = getCollectibleTableName()

		// The LEFT JOIN keeps every requested collectible, so one with no date for this field
		// still yields a row, with NULL date columns.
		val sql =
			"SELECT " + collectibleTable + ".id as collid, FILTERED.year, FILTERED.month, FILTERED.day FROM " +
				collectibleTable + " LEFT JOIN (SELECT * FROM udfDate WHERE udf_id = " + udfDefinition.id + ") as FILTERED " +
				"ON "+ collectibleTable + ".id = FILTERED.collectible_id WHERE " +
				DatabaseHelper.compileColumns(getCollectibleTableName(), "id") +
				" in (" + TIntListUtils.commaSeparatedString(idList) + ")"

		rawQuery(sql, DatabaseHelper.CursorLooper { _, cursor ->
				val collectibleId = cursor.getInt(0)
				val ymd: DatabaseHelper.YearMonthDay

				val year = cursor.getInt(1)
				val month = cursor.getInt(2)
				val day = cursor.getInt(3)

				// override depending on mode!
				when (dateFolderMode) {
					// Zeroing the finer parts lets dates share a folder: in YEAR mode, 2020-05-14
					// and 2020-11-02 both become (2020, 0, 0).
					DateFolderMode.YEAR -> ymd = DatabaseHelper.YearMonthDay(year, 0, 0)
					DateFolderMode.YEAR_MONTH -> ymd = DatabaseHelper.YearMonthDay(year, month, 0)
					else -> ymd = DatabaseHelper.YearMonthDay(year, month, day)
				}

				if (ymd.isNone) {
					none.addCollectible(collectibleId)
				} else {
					var dateFolderItem: FolderItem?

					dateFolderItem = dateMap.get(ymd)

					if (dateFolderItem == null) {
						dateFolderItem = FolderItem (ymd.getDisplayName(), ymd.getSortName())
						dateMap.put(ymd, dateFolderItem)
					}

					dateFolderItem.addCollectible(collectibleId)
				} })
	}

	val list = ArrayList<FolderItem>(dateMap.values)

	// No section list is built; the none folder and the full input id list are returned alongside
	// the sorted items.
	return Folder.FolderDataSet(none, Folder.FolderItemSectionSet(null, FolderItemSorter.sortAlphabetically(list, false, false)), collectibleIds)
}
