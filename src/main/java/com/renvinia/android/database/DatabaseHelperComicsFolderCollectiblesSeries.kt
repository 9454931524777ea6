/*
 * Groups a list of collectible ids into folder items by series, querying the collectibles in
 * batches of 100 ids with a left join to the series table. Each row's series display name keys a
 * map, so all collectibles sharing a name land in one item, while rows with a null or empty series
 * name all go to a single none item. After every batch is read, the named items are sorted
 * alphabetically into one unnamed section and returned with the none item and the original id
 * list.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Series
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItemSeries
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList

suspend fun DatabaseHelperComics.folderCollectiblesSeries(collectibleIds: TIntList, ignoreSortName: Boolean): Folder.FolderDataSet {
	val noneFolderItemSeries = NoneFolderItemSeries.newInstance
	val sindexesSeriesObjs = mutableMapOf<String, FolderItem>()
	// The map and the none item live outside this loop, so a series whose collectibles span
	// several batches still yields exactly one item.
	for (tmpCollectibleIds in TIntListUtils.splitList(collectibleIds, 100)) {
		val collectibleDao = getDaoForClass(mainCollectibleClass)
		val queryBuilder = collectibleDao.queryBuilder()
		// A left join keeps collectibles that have no series; their series columns read as null
		// and send them to the none item.
		queryBuilder.leftJoin(getDaoForClass(Series::class.java).queryBuilder())
		queryBuilder.where().raw(DatabaseHelper.compileColumns(collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(tmpCollectibleIds) + ")")
		queryBuilder.selectRaw(
			"${mAppConstants.collectibleTableName}.id as collid",
			DatabaseHelper.compileColumns("series", "displayname"),
			DatabaseHelper.compileColumns("series", "sortname"),
			DatabaseHelper.compileColumns("series", "normalizedDisplayname"),
			DatabaseHelper.compileColumns("series", "normalizedSortname"),
			DatabaseHelper.compileColumns("series", "id"),
			DatabaseHelper.compileColumns("series", "bpseriesid"),
			DatabaseHelper.compileColumns("series", "backdropPath"),
			DatabaseHelper.compileColumns("series", "isCompleted"),
			DatabaseHelper.compileColumns("series", "ignoreMissingIssues")
		)
		// Cursor indexes follow the selectRaw order: 0 collid, 1 displayname, 2 sortname, 3
		// normalizedDisplayname, 4 normalizedSortname, 5 id, 6 bpseriesid, 7 backdropPath, 8
		// isCompleted, 9 ignoreMissingIssues.
		DatabaseHelper.loopCursorForQuery(collectibleDao, queryBuilder) { _, wrappedCursor ->
			val collectibleId = wrappedCursor.getInt(0)
			val thisSeriesName = wrappedCursor.getString(1)
			val thisSeriesSortName = wrappedCursor.getString(2)
			val thisSeriesNormalizedDisplayName = wrappedCursor.getString(3)
			val thisSeriesNormalizedSeriesName = wrappedCursor.getString(4)
			val thisBPSeriesId = wrappedCursor.getInt(5)
			val thisBPSeriesBpSeriesId = wrappedCursor.getString(6)
			val thisBPSeriesBackdropPath = wrappedCursor.getString(7)
			val thisSeriesIsCompleted = wrappedCursor.getBoolean(8)
			val thisSeriesIgnoreMissingIssues = wrappedCursor.getBoolean(9)
			val seriesObj: FolderItem
			if (thisSeriesName == null || thisSeriesName.isEmpty()) {
				seriesObj = noneFolderItemSeries
			} else {
				// Items are keyed by display name rather than series id, so two series rows with
				// the same display name merge, and the first row seen supplies the sort names, ids
				// and flags.
				var obj = sindexesSeriesObjs[thisSeriesName]
				if (obj == null) {
					obj = FolderItemSeries(
							thisSeriesName,
							thisSeriesSortName,
							thisSeriesNormalizedDisplayName,
							thisSeriesNormalizedSeriesName,
							thisBPSeriesId,
							thisBPSeriesBpSeriesId ?: "",
							thisBPSeriesBackdropPath,
							thisSeriesIsCompleted,
							thisSeriesIgnoreMissingIssues
					)
					sindexesSeriesObjs[thisSeriesName] = obj
				}
				seriesObj = obj
			}
			seriesObj.addCollectible(collectibleId)
		}
	}
	val folderSectionSet = Folder.FolderItemSectionSet(
			null,
			FolderItemSorter.sortAlphabetically(sindexesSeriesObjs.values, true, ignoreSortName)
	)
	return Folder.FolderDataSet(
			noneFolderItemSeries,
			folderSectionSet,
			collectibleIds
	)
}
