/*
 * Sorts a list of collectible ids into date folders based on a timestamp column. The ids are
 * queried in chunks of 100. Each row's id and timestamp go to addCollectibleByTimestamp, which
 * builds a year, month and day key and puts the id into the FolderItem for that key, or into the
 * NoneFolderItem when the row has no usable date. At the end the folders are sorted alphabetically
 * into sections, and a FolderDataSet is returned with the none item, the sections and the original
 * id list.
 */
package com.renvinia.android.database

import com.renvinia.CLZUtils
import com.renvinia.android.database.DatabaseHelper.CursorLooper
import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import com.renvinia.android.database.DatabaseHelper.YearMonthDay
import com.renvinia.android.folder.Folder.FolderDataSet
import com.renvinia.android.folder.Folder.FolderItemSectionSet
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSorter
import com.renvinia.android.folder.NoneFolderItem
import com.renvinia.android.util.TIntListUtils
import gnu.trove.list.TIntList
import java.sql.SQLException
import java.util.Date

internal class FolderCollectiblesTimestampLambda(collectibleIds: TIntList, helper: DatabaseHelper, timestampColumnName: String, dateFolderMode: DateFolderMode) {
    private val collectibleIds = collectibleIds
    private val helper = helper
    private val timestampColumnName = timestampColumnName
    private val dateFolderMode = dateFolderMode

    operator fun invoke(): FolderDataSet {
        val folderItemMap: MutableMap<YearMonthDay?, FolderItem> = java.util.HashMap()
        val noneFolderItem = NoneFolderItem()
        // Chunks of 100 keep each IN (...) clause short; for example, 250 ids become queries of
        // 100, 100 and 50.
        val splitLists: List<TIntList> = TIntListUtils.splitList(collectibleIds, 100)
        try {
            for (idList in splitLists) {
                val dao = helper.getDaoForClass<Any>(helper.getMainCollectibleClass())
                val qb = dao.queryBuilder()
                val where = qb.where()
                where.raw(DatabaseHelper.compileColumns(helper.collectibleTableName, "id") + " in (" + TIntListUtils.commaSeparatedString(idList) + ")")
                // The looper reads column 0 as the id and column 1 as the timestamp, so this
                // selection order has to stay the same.
                qb.selectRaw("id", timestampColumnName)
                val mode: DateFolderMode = dateFolderMode
                DatabaseHelper.loopCursorForQuery(dao, qb, CursorLooper { index, cursor -> addCollectibleByTimestamp(mode, noneFolderItem, folderItemMap, index, cursor) })
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        // The HashMap gives its values in no fixed order; the sort on the next line sets the order
        // that is shown.
        val folderItems: List<FolderItem> = java.util.ArrayList(folderItemMap.values)
        val sections = FolderItemSorter.Companion.sortAlphabetically(folderItems, false, false)
        val sectionSet: FolderItemSectionSet = FolderItemSectionSet(null, sections)
        return FolderDataSet(noneFolderItem, sectionSet, collectibleIds)
    }

    companion object {
        private fun addCollectibleByTimestamp(mode: DateFolderMode, allGroup: NoneFolderItem, folderItemMap: MutableMap<YearMonthDay?, FolderItem>, index: Int, cursor: WrappedCursor) {
            val id = cursor.getInt(0)
            // The timestamp is read as an Int and widened to Long by multiplying with 1000L, so
            // the product cannot overflow; for example, 86400 becomes Date(86400000).
            val timestamp = cursor.getInt(1)
            var year = 0
            var month = 0
            var day = 0
            // A timestamp of zero or less leaves year, month and day at 0.
            if (timestamp > 0) {
                // The timestamp column holds seconds since the epoch
                val date = Date(timestamp * 1000.toLong())
                year = CLZUtils.getYear(date)
                month = CLZUtils.getMonth(date)
                day = CLZUtils.getDayOfMonth(date)
            }
            // In YEAR mode, month and day are cleared so that every date in a year shares one key;
            // in YEAR_MONTH mode, only day is cleared.
            if (DateFolderMode.YEAR == mode) {
                month = 0
                day = month
            } else if (DateFolderMode.YEAR_MONTH == mode) {
                day = 0
            }

            val yearMonthDay = YearMonthDay(year, month, day)

            if (yearMonthDay.isNone) {
                allGroup.addCollectible(id)
            } else {
                // Rows whose YearMonthDay keys are equal share one FolderItem, which is created
                // the first time that key appears.
                var item = folderItemMap.get(yearMonthDay)
                if (item == null) {
                    item = FolderItem(yearMonthDay.getDisplayName(), yearMonthDay.sortName)
                    folderItemMap.put(yearMonthDay, item)
                }
                item.addCollectible(id)
            }
        }
    }
}
