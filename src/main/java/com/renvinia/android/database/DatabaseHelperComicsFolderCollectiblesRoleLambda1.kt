/*
 * Passes each cursor row, with a shared map, to one of two handlers chosen by classId.
 */
package com.renvinia.android.database

import java.util.HashMap

// loopCursorForQuery lambda
class DatabaseHelperComicsFolderCollectiblesRoleLambda1(val map: HashMap<Any?, Any?>, val classId: Int) :
    DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        // Only 0 picks the Role variant; any other value picks Roles.
        when (classId) {
            0 -> folderCollectiblesRoleMapLambda(map, i, cursor)
            else -> folderCollectiblesRolesMapLambda(map, i, cursor)
        }
    }
}
