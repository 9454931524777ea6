/*
 * Groups collectibles into folder items by character for a folder view. The ids are queried in
 * chunks, and each chunk joins the main collectible table through comiccharacter to character. For
 * each row, name and realName form a display string. A row without one goes to a shared none item;
 * any other row goes to the one item kept for that string, in a map shared across chunks that
 * preserves first-seen order. After all chunks, the character items are sorted into sections and
 * returned with the none item and the input ids.
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.android.entity.Character
import com.renvinia.android.entity.manytomany.ComicCharacter
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItemSectionResult
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList

suspend fun DatabaseHelperComics.folderCollectiblesCharacter(
    collectibleIds: TIntList,
    ignoreSortName: Boolean
): Folder.FolderDataSet {
    // Keyed by display string, so the same character found in different rows or chunks collects
    // into a single item.
    val linkedHashMap = LinkedHashMap<String, FolderItemCharacter>()
    val folderItem = NoneFolderItem()
    // Chunks sized by the 100 passed to splitList keep each IN list short.
    for (tIntList in TIntListUtils.splitList(collectibleIds, 100)) {
        val queryBuilder = getDaoForClass(getMainCollectibleClass()).queryBuilder()
        val queryBuilder2 = getDaoForClass(Character::class.java).queryBuilder()
        val queryBuilder3 = getDaoForClass(ComicCharacter::class.java).queryBuilder()
        // Left joins keep collectibles that have no character link; their character columns come
        // back null, which sends them to the none item below.
        queryBuilder.leftJoin(queryBuilder3)
        queryBuilder3.leftJoin(queryBuilder2)
        queryBuilder.where().raw(StringBuilder().apply {
            append(DatabaseHelper.compileColumns(getCollectibleTableName(), "id"))
            append(" in (")
            append(TIntListUtils.commaSeparatedString(tIntList))
            append(')')
        }.toString())
        // The order of these columns fixes the cursor indexes read below: 0 collectible id, 1
        // displayname, 2 sortname, 3 normalizedDisplayname, 4 normalizedSortname, 5 name, 6
        // realName.
        queryBuilder.selectRaw(
            StringBuilder().apply {
                append(getCollectibleTableName())
                append(".id as collid")
            }.toString(),
            DatabaseHelper.compileColumns("character", "displayname"),
            DatabaseHelper.compileColumns("character", "sortname"),
            DatabaseHelper.compileColumns("character", "normalizedDisplayname"),
            DatabaseHelper.compileColumns("character", "normalizedSortname"),
            DatabaseHelper.compileColumns("character", "name"),
            DatabaseHelper.compileColumns("character", "realName")
        )
        val prepare = queryBuilder.prepare()
        DatabaseHelper.loopAndCloseCursor(getReadableDatabase().rawQuery(prepare.statement, null)) { _, wrappedCursor ->
            val collectibleId = wrappedCursor.getInt(0)
            wrappedCursor.getString(1)
            val sortName = wrappedCursor.getString(2)
            val normalizedDisplayName = wrappedCursor.getString(3)
            val normalizedSortName = wrappedCursor.getString(4)
            val name = wrappedCursor.getString(5)
            val realName = wrappedCursor.getString(6)
            // The grouping key is built from name and realName, not from the displayname column.
            val displayString = Character.getSingleLineDisplayString(name, realName)
            if (TextUtils.isEmpty(displayString)) {
                // Collectibles without a character end up in the "none" folder.
                folderItem.addCollectible(collectibleId)
                return@loopAndCloseCursor
            }
            // A collectible with several characters comes back in several rows, so it is added to
            // several items.
            var characterItem = linkedHashMap[displayString]
            if (characterItem == null) {
                characterItem = FolderItemCharacter(displayString, sortName, normalizedDisplayName, normalizedSortName, name, realName)
                linkedHashMap[displayString] = characterItem
            }
            characterItem.addCollectible(collectibleId)
        }
    }
    // Sorting runs once, after all chunks, so items from every chunk are ordered together.
    val sortAndMakeSections: FolderItemSectionResult = FolderItemSorter.sortAndMakeSections(linkedHashMap.values, ignoreSortName)
    return Folder.FolderDataSet(folderItem, Folder.FolderItemSectionSet(sortAndMakeSections.folderItemSections, sortAndMakeSections.sortedFolderItems), collectibleIds)
}
