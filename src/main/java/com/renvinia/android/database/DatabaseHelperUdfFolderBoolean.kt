/*
 * Splits the given collectible IDs into a Yes folder item and a No folder item by the value of one
 * boolean UDF kept in udfNumber. IDs are queried in chunks of 100 with a left join, so each
 * requested collectible yields a row, and its value picks the bucket. Empty buckets are dropped,
 * and the rest are sorted by sortTitle and wrapped in one section set. The data set carries the
 * original ID list.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DatabaseHelper.udfFolderBoolean(collectibleIds: TIntList, udfDefinition: UdfDefinitionBase): Folder.FolderDataSet = withContext(Dispatchers.IO) {
    val folderItem1 = FolderItem("Yes", "a")
    val folderItem2 = FolderItem("No", "b")

    TIntListUtils.splitList(collectibleIds, 100).forEach { subList ->
        val query = "SELECT ${collectibleTableName}.id as collid, FILTERED.value FROM ${collectibleTableName}" +
                " LEFT JOIN (SELECT * FROM udfNumber WHERE udf_id = ${udfDefinition.id})" +
                " as FILTERED ON ${collectibleTableName}.id = FILTERED.collectible_id" +
                " WHERE ${DatabaseHelper.compileColumns(collectibleTableName, "id")} in (${TIntListUtils.commaSeparatedString(subList)})"

        Log.d("query", query)
        DatabaseHelper.loopAndCloseCursor(readableDatabase.rawQuery(query, null)) { _, c ->
            val collectibleId = c.getInt(0)
            // With no udfNumber row for this UDF the column is NULL, and the collectible lands in
            // whichever bucket getBoolean maps NULL to.
            val udfValue = c.getBoolean(1)
            if (udfValue) {
                folderItem1.addCollectible(collectibleId)
            } else {
                folderItem2.addCollectible(collectibleId)
            }
        }

    }

    val folderItems = mutableListOf<FolderItem>()
    // Dropping empty items means that an input where every value is true yields only the Yes item.
    if (folderItem1.collectibleIds.size() > 0) {
        folderItems.add(folderItem1)
    }

    if (folderItem2.collectibleIds.size() > 0) {
        folderItems.add(folderItem2)
    }

    val folderItemSectionSet = Folder.FolderItemSectionSet(null, folderItems.sortedBy { it.sortTitle })
    Folder.FolderDataSet(null, folderItemSectionSet, collectibleIds)
}
