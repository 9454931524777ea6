/*
 * Cursor callback that puts each row's collectible id into a date folder, first coarsening the
 * date to the mode's granularity.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.folder.FolderItem

class FolderCollectiblesDateCursorLooper(
    private val mode: DateFolderMode,
    private val noneFolder: NoneFolderItem,
    private val dateFolderHashMap: HashMap<DatabaseHelper.YearMonthDay, FolderItem>
) : DatabaseHelper.CursorLooper {

    override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
        val collectibleId = cursor.getInt(0)
        val year = cursor.getInt(1)
        var month = cursor.getInt(2)
        var day = cursor.getInt(3)

        // Zeroing the finer fields merges dates: in YEAR mode, 2020-05-17 and 2020-11-03 both
        // become (2020, 0, 0) and share one folder. YEAR_MONTH keeps the month.
        if (mode == DateFolderMode.YEAR) {
            day = 0
            month = 0
        } else if (mode == DateFolderMode.YEAR_MONTH) {
            day = 0
        }

        val yearMonthDay = DatabaseHelper.YearMonthDay(year, month, day)
        if (yearMonthDay.isNone) {
            noneFolder.addCollectible(collectibleId)
            return
        }

        // A folder is created the first time its date appears and is reused for later rows and
        // batches through the shared map.
        var folderItem = dateFolderHashMap[yearMonthDay]
        if (folderItem == null) {
            val name = yearMonthDay.displayName
            folderItem = (FolderItem(name, yearMonthDay.getSortName()))
            dateFolderHashMap[yearMonthDay] = folderItem
        }
        folderItem.addCollectible(collectibleId)
    }


}
