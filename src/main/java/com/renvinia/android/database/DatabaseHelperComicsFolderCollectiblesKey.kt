/*
 * Sorts collectible ids into three fixed folders, No, Minor and Major, according to the key name
 * stored on each row. Ids are queried in sub-lists, and addKeyRow appends each id to the folder
 * matching its Key value. All three folders are returned in that order even when empty. They come
 * with a new, empty none folder and the input ids.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.Key
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException

suspend fun DatabaseHelperComics.folderCollectiblesKey(collectibleIds: TIntList): Folder.FolderDataSet {
    val idSubLists = TIntListUtils.splitList(collectibleIds, 100)

    val noKeyFolderItem = FolderItem("No", "a")
    val minorKeyFolderItem = FolderItem("Minor", "b")
    val majorKeyFolderItem = FolderItem("Major", "c")

    try {
        for (idSubList in idSubLists) {
            val collectibleDao = getDaoForClass(mainCollectibleClass)
            val collectibleQueryBuilder = collectibleDao.queryBuilder()
            val collectibleWhere = collectibleQueryBuilder.where()

            collectibleWhere.raw(
                DatabaseHelper.compileColumns(collectibleTableName, "id")
                        + " in (" + TIntListUtils.commaSeparatedString(idSubList) + ")"
            )

            collectibleQueryBuilder.selectRaw("id", "keyEnum")

            DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQueryBuilder) { i: Int, cursor: DatabaseHelper.WrappedCursor ->
                addKeyRow(
                    noKeyFolderItem,
                    minorKeyFolderItem,
                    majorKeyFolderItem,
                    i,
                    cursor
                )
            }
        }
    } catch (e: SQLException) {
        // A query failure ends the loop early; the three folders keep whatever ids were added
        // before it.
        e.printStackTrace()
    }
    val folderItems = arrayListOf<FolderItem>()

    folderItems.add(noKeyFolderItem)
    folderItems.add(minorKeyFolderItem)
    folderItems.add(majorKeyFolderItem)

    // The none folder is created fresh here and nothing is added to it, because addKeyRow has no
    // fallback branch.
    return Folder.FolderDataSet(
        NoneFolderItem(),
        Folder.FolderItemSectionSet(null, folderItems),
        collectibleIds
    )
}

private fun addKeyRow(
        noKeyFolderItem: FolderItem,
        minorKeyFolderItem: FolderItem,
        majorKeyFolderItem: FolderItem,
        integer: Int,
        cursor: DatabaseHelper.WrappedCursor
) {
    val collectibleId = cursor.getInt(0)
    val keyEnum = cursor.getString(1)

    val key = Key.getKeyForName(keyEnum)

    // A key that is none of NO, MINOR or MAJOR leaves the id out of every folder, so the folders
    // can hold fewer ids than the input list.
    if (key == Key.NO) {
        noKeyFolderItem.addCollectible(collectibleId)
    } else if (key == Key.MINOR) {
        minorKeyFolderItem.addCollectible(collectibleId)
    } else if (key == Key.MAJOR) {
        majorKeyFolderItem.addCollectible(collectibleId)
    }
}
