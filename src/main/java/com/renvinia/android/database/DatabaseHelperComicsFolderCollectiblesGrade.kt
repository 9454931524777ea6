/*
 * Groups collectible ids into folders by the integer grade stored on each row. Ids are queried in
 * sub-lists, and addGradeRow either builds one FolderItem per grade or routes unknown grades to
 * the none folder. The grade folders are then sorted alphabetically through FolderItemSorter. They
 * are returned in a single unnamed section with the none folder and the input ids.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.Grade
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException
import java.util.HashMap

suspend fun DatabaseHelperComics.folderCollectiblesGrade(
    collectibleIds: TIntList,
    ignoreSortNames: Boolean
): Folder.FolderDataSet {
    // Keyed by the raw grade value read from the cursor; HashMap order is arbitrary, so the
    // folders are sorted before being returned.
    val collectiblesPerGrade = HashMap<Int, FolderItem>()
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

            collectibleQueryBuilder.selectRaw("id", "grade_identifier")

            DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQueryBuilder) { i, cursor ->
                addGradeRow(noneFolderItem, collectiblesPerGrade, i, cursor)
            }
        }
    } catch (e: SQLException) {
        // An SQLException stops the remaining sub-lists but still returns the folders filled so
        // far.
        e.printStackTrace()
    }

    val folderItems  = FolderItemSorter.sortAlphabetically(collectiblesPerGrade.values, false, ignoreSortNames)

    return Folder.FolderDataSet(
        noneFolderItem,
        Folder.FolderItemSectionSet(null, folderItems),
        collectibleIds
    )
}

private fun addGradeRow(
        noneFolderItem: NoneFolderItem,
        collectiblesPerGrade: MutableMap<Int, FolderItem>,
        integer: Int,
        cursor: DatabaseHelper.WrappedCursor
) {
    val collectibleId = cursor.getInt(0)
    val gradeIndex = cursor.getInt(1)
    // A value with no Grade sends the id to the none folder; e.g. row (42, 3) with a known grade
    // adds 42 to the folder stored under key 3, creating that folder on first sight.
    val grade = Grade.getGradeForIdentifier(gradeIndex)

    if (grade == null) {
        noneFolderItem.addCollectible(collectibleId)
        return
    }

    var collection = collectiblesPerGrade.get(gradeIndex)
    if (collection == null) {
        collection = FolderItem(grade.getDisplayName(), "" + grade.index)
        collectiblesPerGrade.put(gradeIndex, collection)
    }
    collection.addCollectible(collectibleId)
}
