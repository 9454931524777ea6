/*
 * Adds the non-empty strings from column 0 of the cursor rows to a set supplied by the caller.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor

class ClzIdsForCollectionStatusCursorLooper : DatabaseHelper.CursorLooper {

    private val clzIds: MutableSet<String>

    constructor(clzIds: MutableSet<String>) {
        this.clzIds = clzIds
    }

    override fun iterate(index: Int, cursor: WrappedCursor) {
        val clzId = cursor.getString(0)
        // Null and empty values are ignored; repeated values collapse into a single entry of the
        // set.
        if (clzId != null && clzId.length != 0) {
            clzIds.add(clzId)
        }
    }
}
