/*
 * Groups collectibles by a lookup item that is linked either directly or through a many-to-many
 * table. Each distinct display name becomes a folder, and collectibles without one go to the none
 * folder. For each batch of ids, an ORMLite query with left joins and DISTINCT is prepared to SQL
 * text, optionally patched by a string replace, and run as a raw query on the writable database.
 * Rows fill an insertion-ordered map keyed by display name, whose folders are finally sorted and
 * split into sections.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.folder.QuerySubstituteHack
import com.renvinia.android.util.TIntListUtils
import com.j256.ormlite.stmt.PreparedQuery
import gnu.trove.list.TIntList

suspend fun DatabaseHelper.folderCollectiblesLookupItem(
	collectibleIds: TIntList,
	lookupItemClass: Class<*>,
	manyToManyClass: Class<*>?,
	lookupItemTableName: String,
	querySubstituteHack: QuerySubstituteHack?,
	ignoreSortName: Boolean
): Folder.FolderDataSet {
	val noneFolderItem = NoneFolderItem()

	val folderItemsMap = LinkedHashMap<String, FolderItem>()

	// No exception is caught in this function, so one thrown by any batch reaches the caller and
	// no partial result is returned.
	val collectibleIdBatches = TIntListUtils.splitList(collectibleIds, 100)
	for (collectibleIdBatch in collectibleIdBatches) {

		var preparedQuery: PreparedQuery<*>

		run {
			val collectibleQueryBuilder = getDaoForClass(mainCollectibleClass).queryBuilder()
			val lookupItemQueryBuilder = getDaoForClass(lookupItemClass).queryBuilder()

			// With a many-to-many table, a collectible can match several lookup items and so
			// appear in several folders. The left joins keep collectibles with no link, and their
			// null display name sends them to the none folder.
			if (manyToManyClass != null) {
				val manyToManyQueryBuilder = getDaoForClass(manyToManyClass).queryBuilder()
				collectibleQueryBuilder.leftJoin(manyToManyQueryBuilder)
				manyToManyQueryBuilder.leftJoin(lookupItemQueryBuilder)
			} else {
				collectibleQueryBuilder.leftJoin(lookupItemQueryBuilder)
			}

			collectibleQueryBuilder.where().raw(DatabaseHelper.compileColumns(collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(collectibleIdBatch) + ")")

			// This column order sets the cursor indexes 0 to 4 read below, and the id is aliased
			// as collid.
			collectibleQueryBuilder.selectRaw(
					mAppConstants.collectibleTableName + ".id as collid",
					DatabaseHelper.compileColumns(lookupItemTableName, "displayname"),
					DatabaseHelper.compileColumns(lookupItemTableName, "sortname"),
					DatabaseHelper.compileColumns(lookupItemTableName, "normalizedDisplayname"),
					DatabaseHelper.compileColumns(lookupItemTableName, "normalizedSortname")
			)
			// DISTINCT drops duplicate rows for the same collectible and lookup values, for
			// example when the many-to-many table links the same pair twice.
			collectibleQueryBuilder.distinct()
			preparedQuery = collectibleQueryBuilder.prepare()
		}

		// The generated statement may need patching before it is run as raw SQL
		var queryString = preparedQuery.statement
		if (querySubstituteHack != null) {
			// Kotlin's String.replace swaps every occurrence of source in the SQL text, not only
			// the first one.
			queryString = queryString.replace(querySubstituteHack.source, querySubstituteHack.replacement)
		}

		val rawCursor = writableDatabase.rawQuery(queryString, null)

		// The cursor comes from rawQuery rather than from a DAO, so it is passed to
		// loopAndCloseCursor instead of loopCursorForQuery.
		DatabaseHelper.loopAndCloseCursor(rawCursor) { pos, cursor ->
			val id = cursor!!.getInt(0)
			val displayName = cursor.getString(1)
			val sortName = cursor.getString(2)
			val normalizedDisplayName = cursor.getString(3)
			val normalizedSortName = cursor.getString(4)

			if (displayName == null || displayName.isEmpty()) {
				noneFolderItem.addCollectible(id)
			} else {
				var folderItem = folderItemsMap[displayName]
				if (folderItem == null) {
					// The first row for a display name fixes the folder's sort and normalized
					// names; later rows with the same display name only add their id.
					folderItem = FolderItem(displayName, sortName, normalizedDisplayName, normalizedSortName)
					folderItemsMap[displayName] = folderItem
				}
				folderItem.addCollectible(id)
			}
		}
	}

	// ignoreSortName is passed straight to the sorter, whose result supplies both the section list
	// and the sorted items for the section set.
	val sortResult = FolderItemSorter.sortAndMakeSections(folderItemsMap.values, ignoreSortName)

	return Folder.FolderDataSet(noneFolderItem, Folder.FolderItemSectionSet(sortResult.folderItemSections, sortResult.sortedFolderItems), collectibleIds)
}
