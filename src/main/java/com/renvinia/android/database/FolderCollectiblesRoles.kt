/*
 * Groups collectibles into folder items by the display name of the credit persons who hold any of
 * the given roles. The roles are turned once into a quoted SQL list used by both queries. For each
 * chunk of ids, a joined query fills a shared name-keyed map of items, and a second raw query puts
 * collectibles with no credit person for those roles into the none item. The items are then sorted
 * into sections and returned with the none item and the input ids.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Credit
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.enums.Role
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.sql.SQLException
import java.util.HashMap

suspend fun DatabaseHelperComics.folderCollectiblesRoles(collectibleIds: TIntList, roles: List<Role>, ignoreSortNames: Boolean): Folder.FolderDataSet = withContext(Dispatchers.IO) {
    val itemsMap = HashMap<String, FolderItem>()

    val noneItem = NoneFolderItem()

    // Chunks of at most 100 ids keep each IN list bounded.
    val subLists = TIntListUtils.splitList(collectibleIds, 100)

    // Two roles named A and B give the clause "('A','B')"; an empty roles list gives "()".
    val list = roles.map { "'${it.name}'" }
    val rolesClause = "(${list.joinToString(",")})"

    try {
        for (subList in subLists) {
            val collectibleDao = getDaoForClass(getMainCollectibleClass())
            val collectibleQB = collectibleDao.queryBuilder()

            val creditDao = getDaoForClass(Credit::class.java)
            val creditQB = creditDao.queryBuilder()

            val creditPersonDao = getDaoForClass(CreditPerson::class.java)
            val creditPersonQB = creditPersonDao.queryBuilder()

            collectibleQB.where().raw(DatabaseHelper.compileColumns(getCollectibleTableName(), "id") + " in (" + TIntListUtils.commaSeparatedString(subList) + ")")
            // Filters credits inside the join, so only credits with one of the roles reach the
            // person table.
            creditQB.where().raw("credit.mRole IN $rolesClause")

            collectibleQB.leftJoin(creditQB)
            creditQB.leftJoin(creditPersonQB)

            // One row per collectible and person pair, so repeated credits of one person on a
            // collectible add it to that item once.
            collectibleQB.groupByRaw(DatabaseHelper.compileColumns("comic", "id") + ", " + DatabaseHelper.compileColumns("creditperson", "id"))
            collectibleQB.selectRaw(
                    DatabaseHelper.compileColumns("comic", "id"),
                    DatabaseHelper.compileColumns("creditperson", "displayname"),
                    DatabaseHelper.compileColumns("creditperson", "sortname"),
                    DatabaseHelper.compileColumns("creditperson", "normalizedDisplayname"),
                    DatabaseHelper.compileColumns("creditperson", "normalizedSortname"))

            DatabaseHelper.loopCursorForQuery(collectibleDao, collectibleQB) { _, cursor ->
                val collectibleId = cursor.getInt(0)

                val displayname = cursor.getString(1)
                val sortName = cursor.getString(2)
                val normalizedDisplayname = cursor.getString(3)
                val normalizedSortName = cursor.getString(4)

                // Rows with no person are left to the none query below.
                if (displayname != null && displayname.isNotEmpty()) {
                    // Persons with the same display name share one item, which keeps the sort
                    // names from the first row read.
                    var item: FolderItem? = itemsMap[displayname]
                    if (item == null) {
                        item = FolderItem(displayname, sortName, normalizedDisplayname, normalizedSortName)
                        itemsMap[displayname] = item
                    }
                    item.addCollectible(collectibleId)
                }
            }
        }

        // Collectibles without a credit person for any of these roles go into the "none" folder
        for (subList in subLists) {
            // GROUP BY returns each matching collectible once per chunk, even when several of its
            // role credits lack a person.
            DatabaseHelper.loopAndCloseCursor(readableDatabase.rawQuery("SELECT comic.id FROM comic LEFT JOIN credit ON comic.id = credit.comic_id AND credit.mRole in $rolesClause WHERE comic.id in (${TIntListUtils.commaSeparatedString(subList)}) AND credit.creditPerson_id IS NULL GROUP BY comic.id", null)) { _, cursor ->
                noneItem.addCollectible(cursor.getInt(0))
            }
        }
    } catch (e: SQLException) {
        // Whatever was collected before the exception is still sorted and returned.
        e.printStackTrace()
    }

    val sortResult = FolderItemSorter.sortAndMakeSections(itemsMap.values, ignoreSortNames)

    val folderItemSectionSet = Folder.FolderItemSectionSet(sortResult.folderItemSections, sortResult.sortedFolderItems)

    // Returns the full input id list together with the none item and the sorted sections.
    Folder.FolderDataSet(noneItem, folderItemSectionSet, collectibleIds)
}
