/*
 * Passes each cursor row, with a shared NoneFolderItem, to one of two handlers chosen by classId.
 */
package com.renvinia.android.database

import com.renvinia.android.folder.NoneFolderItem

class DatabaseHelperComicsFolderCollectiblesRoleLambda2(val item: NoneFolderItem, val classId: Int) :
    DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        // 0 picks the Role handler; every other value picks the Roles one.
        when (classId) {
            0 -> folderCollectiblesRoleItemLambda(item, i, cursor)
            else -> folderCollectiblesRolesItemLambda(item, i, cursor)
        }
    }
}
