/*
 * Orders folder items by sortTitle through compareValues, which ranks a null title below any
 * non-null one.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.FolderItem
import java.util.Comparator

class FolderItemSortTitleComparator : Comparator<FolderItem> {
    override fun compare(folderItem: FolderItem, folderItem2: FolderItem): Int {
        return compareValues(folderItem.sortTitle, folderItem2.sortTitle)
    }
}
