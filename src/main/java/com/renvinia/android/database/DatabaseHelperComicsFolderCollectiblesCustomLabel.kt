/*
 * Groups a list of collectible ids into folders by the custom label stored on each comic row. Ids
 * are queried in sub-lists, and each cursor row goes to addCustomLabelRow, which fills either a
 * label-to-ids map or the shared none folder. The map then becomes one FolderItem per label. The
 * result wraps the none folder, one unnamed section of label folders and the input id list.
 */
package com.renvinia.android.database

import com.renvinia.android.db.CustomLabel
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.sql.SQLException
import java.util.LinkedHashMap

suspend fun DatabaseHelperComics.folderCollectiblesCustomLabel(collectibleIds: TIntList): Folder.FolderDataSet {
    // The list is split with a bound of 100 and one query is run per sub-list, so each IN clause
    // lists only that sub-list's ids.
    val idSubLists = TIntListUtils.splitList(collectibleIds, 100)

    // Being a LinkedHashMap, this keeps labels in the order they are first seen, which is the
    // folder order; e.g. rows (7,A),(9,B),(8,A) give A=[7,8] then B=[9].
    val collectiblesForCustomLabel = LinkedHashMap<CustomLabel, TIntList>()
    val noneFolderItem = NoneFolderItem()

    try {
        for (idSubList in idSubLists) {
            val collectibleDao = getDaoForClass(mainCollectibleClass)
            val collectibleQueryBuilder = collectibleDao.queryBuilder()
            val collectibleWhere = collectibleQueryBuilder.where()

            collectibleWhere.raw(
                DatabaseHelper.compileColumns(collectibleTableName, "id")
                        + " in (" + TIntListUtils.commaSeparatedString(idSubList) + ")"
            )

            collectibleQueryBuilder.selectRaw(
                DatabaseHelper.compileColumns("comic", "id"),
                DatabaseHelper.compileColumns("comic", "customLabelId")
            )

            DatabaseHelper.loopCursorForQuery(collectibleDao,
                collectibleQueryBuilder) { i: Int, cursor: DatabaseHelper.WrappedCursor ->
                addCustomLabelRow(
                    collectiblesForCustomLabel,
                    noneFolderItem,
                    i,
                    cursor
                )
            }
        }
    } catch (e: SQLException) {
        // A failure in any sub-list skips the remaining ones, and whatever was grouped so far is
        // still returned.
        e.printStackTrace()
    }
    val folderItems = arrayListOf<FolderItem>()

    for (customLabel in collectiblesForCustomLabel.keys) {
        val folderItem = FolderItem(customLabel.displayName, customLabel.labelIdentifier)

        collectiblesForCustomLabel[customLabel]?.let {
            folderItem.collectibleIds = it
        }
        folderItems.add(folderItem)
    }

    return Folder.FolderDataSet(
        noneFolderItem,
        Folder.FolderItemSectionSet(null, folderItems),
        collectibleIds
    )
}

private fun addCustomLabelRow(
    collectiblesForCustomLabel: MutableMap<CustomLabel, TIntList>,
    noneFolderItem: NoneFolderItem,
    integer: Int,
    cursor: DatabaseHelper.WrappedCursor
) {
    val collectibleId = cursor.getInt(0)
    val customLabelIdentifier = cursor.getString(1)

    // An identifier that resolves to no CustomLabel sends the id to the none folder; otherwise the
    // label's list is created on first use and the id appended.
    CustomLabel.getCustomLabelForLabelIdentifier(customLabelIdentifier)?.let {
        var collectibleIds = collectiblesForCustomLabel[it]
        if (collectibleIds == null) {
            collectibleIds = TIntArrayList()
            collectiblesForCustomLabel[it] = collectibleIds
        }
        collectibleIds.add(collectibleId)
    } ?: noneFolderItem.addCollectible(collectibleId)
}
