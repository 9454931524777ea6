/*
 * Groups collectibles into folder items by the display name of the credit persons on their
 * credits, optionally limited to one role. The ids are handled in chunks; for each chunk a joined
 * query over collectible, credit and credit person rows feeds one shared map of named items and a
 * single none item. When a role is given, a second raw query per chunk finds the collectibles that
 * have no credit person for that role. The named items are then sorted into sections and packaged
 * with the none item and the input ids.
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

/**
 * Runs on the IO dispatcher; a null role means credits of every role are considered.
 */
suspend fun DatabaseHelperComics.folderCollectiblesRole(collectibleIds: TIntList, role: Role?, ignoreSortNames: Boolean): Folder.FolderDataSet = withContext(Dispatchers.IO) {
    // Keyed by display name, so two persons with the same display name share one item, which keeps
    // the sort and normalized names from whichever row was read first.
    val itemsMap = HashMap<String, FolderItem>()

    // Collects the collectibles with no usable credit person, across all chunks.
    val noneItem = NoneFolderItem()

    // Caps each IN list at 100 ids; for example, 250 ids become chunks of 100, 100 and 50, so each
    // loop below runs three queries.
    val subLists = TIntListUtils.splitList(collectibleIds, 100)

    try {
        // Without a role filter, the none item is filled from the joined rows themselves instead
        // of from a separate query.
        if (role == null) {
            for (subList in subLists) {
                val collectibleDao = getDaoForClass(getMainCollectibleClass())
                val collectibleQB = collectibleDao.queryBuilder()

                val creditDao = getDaoForClass(Credit::class.java)
                val creditQB = creditDao.queryBuilder()

                val creditPersonDao = getDaoForClass(CreditPerson::class.java)
                val creditPersonQB = creditPersonDao.queryBuilder()

                // Limits the collectible side to the ids of the current chunk; the credit and
                // person tables are left-joined, so a collectible with no match still gives a row
                // with null person columns.
                collectibleQB.where().raw(DatabaseHelper.compileColumns(getCollectibleTableName(), "id") + " in (" + TIntListUtils.commaSeparatedString(subList) + ")")

                collectibleQB.leftJoin(creditQB)
                creditQB.leftJoin(creditPersonQB)

                // Grouping by collectible and person gives one row per pair, so a person credited
                // several times on one collectible adds it to that item only once.
                collectibleQB.groupByRaw(DatabaseHelper.compileColumns("comic", "id") + ", " + DatabaseHelper.compileColumns("creditperson", "id"))
                // The cursor code below reads these columns by position, so their order here must
                // match indexes 0 to 4.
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

                    // A null or empty name means that row has no credit person; that row puts the
                    // collectible into the none item, even if other rows for it carry names.
                    if (displayname == null || displayname.isEmpty()) {
                        noneItem.addCollectible(collectibleId)
                    } else {
                        var item: FolderItem? = itemsMap[displayname]
                        if (item == null) {
                            item = FolderItem(displayname, sortName, normalizedDisplayname, normalizedSortName)
                            itemsMap[displayname] = item
                        }
                        item.addCollectible(collectibleId)
                    }
                }
            }
        } else {
            for (subList in subLists) {
                val collectibleDao = getDaoForClass(getMainCollectibleClass())
                val collectibleQB = collectibleDao.queryBuilder()

                val creditDao = getDaoForClass(Credit::class.java)
                val creditQB = creditDao.queryBuilder()

                val creditPersonDao = getDaoForClass(CreditPerson::class.java)
                val creditPersonQB = creditPersonDao.queryBuilder()

                collectibleQB.where().raw(DatabaseHelper.compileColumns(getCollectibleTableName(), "id") + " in (" + TIntListUtils.commaSeparatedString(subList) + ")")
                // The role filter sits on the credit query, so only credits with this role join to
                // persons.
                creditQB.where().eq("mRole", role)

                collectibleQB.leftJoin(creditQB)
                creditQB.leftJoin(creditPersonQB)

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

                    // Rows without a person are skipped here; the query further below fills the
                    // none item for this branch.
                    if (displayname != null && displayname.isNotEmpty()) {
                        var item: FolderItem? = itemsMap[displayname]
                        if (item == null) {
                            item = FolderItem(displayname, sortName, normalizedDisplayname, normalizedSortName)
                            itemsMap[displayname] = item!!
                        }
                        item!!.addCollectible(collectibleId)
                    }
                }
            }

            // Collectibles without a credit person for this role go into the "none" folder
            for (subList in subLists) {
                // Keeps the role test in the join condition so a collectible with no credit of
                // this role still gives a row with a null person id; the WHERE then keeps only
                // those rows.
                DatabaseHelper.loopAndCloseCursor(readableDatabase.rawQuery("SELECT comic.id FROM comic LEFT JOIN credit ON comic.id = credit.comic_id AND credit.mRole = '${role.name}' WHERE comic.id in (${TIntListUtils.commaSeparatedString(subList)}) AND credit.creditPerson_id IS NULL", null)) { _, cursor ->
                    noneItem.addCollectible(cursor.getInt(0))
                }
            }
        }
    } catch (e: SQLException) {
        // The data set below is still built from whatever rows were read before the exception.
        e.printStackTrace()
    }

    // The ignoreSortNames flag is passed through to the sorter unchanged.
    val sortResult = FolderItemSorter.sortAndMakeSections(itemsMap.values, ignoreSortNames)

    val folderItemSectionSet = Folder.FolderItemSectionSet(sortResult.folderItemSections, sortResult.sortedFolderItems)

    // The full input id list is returned along with the items, not just the ids that matched a
    // person.
    Folder.FolderDataSet(noneItem, folderItemSectionSet, collectibleIds)
}
