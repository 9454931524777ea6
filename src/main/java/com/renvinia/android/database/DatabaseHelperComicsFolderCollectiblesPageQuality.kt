/*
 * Groups collectible ids into folders by the page quality name stored on each comic row. Ids are
 * queried in sub-lists, and addPageQualityRow maps each row's name to a PageQuality. The id is
 * appended to that value's list, or to the none folder if the name does not resolve. Each list
 * then becomes a FolderItem whose identifier is the value's order as a string. The result wraps
 * the none folder, one unnamed section and the input ids.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.PageQuality
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.sql.SQLException
import java.util.LinkedHashMap

suspend fun DatabaseHelperComics.folderCollectiblesPageQuality(collectibleIds: TIntList): Folder.FolderDataSet {
    // Maps each PageQuality to its ids; as a LinkedHashMap it keeps values in the order the cursor
    // first yields them, which is the folder order.
    val collectiblesForCustomLabel = LinkedHashMap<PageQuality, TIntList>()
    val noneFolderItem = NoneFolderItem()

    val idSubLists = TIntListUtils.splitList(collectibleIds, 100)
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
                DatabaseHelper.compileColumns("comic", "pageQuality")
            )

            DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQueryBuilder) { i, cursor ->
                addPageQualityRow(
                    collectiblesForCustomLabel,
                    noneFolderItem,
                    i,
                    cursor
                )
            }
        }
    } catch (e: SQLException) {
        // A failing query drops the remaining sub-lists, leaving the map partly filled.
        e.printStackTrace()
    }

    val folderItems = arrayListOf<FolderItem>()

    for (pageQuality in collectiblesForCustomLabel.keys) {
        // A PageQuality with order 2, for example, gets the identifier "2".
        val folderItem = FolderItem(pageQuality.displayName, "" + pageQuality.order)

        collectiblesForCustomLabel[pageQuality]?.let {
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

private fun addPageQualityRow(
        collectiblesForPageQuality: MutableMap<PageQuality, TIntList>,
        noneFolderItem: NoneFolderItem,
        integer: Int,
        cursor: DatabaseHelper.WrappedCursor
) {
    val collectibleId = cursor.getInt(0)
    val pageQualityName = cursor.getString(1)

    // Unrecognised names go to the none folder; recognised ones get a list created on first use.
    PageQuality.getPageQualityForName(pageQualityName)?.let {
        var collectibleIds = collectiblesForPageQuality[it]
        if (collectibleIds == null) {
            collectibleIds = TIntArrayList()
            collectiblesForPageQuality[it] = collectibleIds
        }
        collectibleIds.add(collectibleId)
    } ?: noneFolderItem.addCollectible(collectibleId)
}
