/*
 * Collects the non-empty strings from column 0 of the cursor rows into a set supplied by the
 * caller.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor

class ClzIdsForCollectibleIdsCursorLooper : DatabaseHelper.CursorLooper {

    private val clzIdSet: MutableSet<String>

    constructor(clzIdSet: MutableSet<String>) {
        this.clzIdSet = clzIdSet
    }

    override fun iterate(index: Int, cursor: WrappedCursor) {
        val clzId = cursor.getString(0)
        // Null and empty values are skipped, and because the target is a set, a value seen twice
        // is stored once.
        if (clzId != null && clzId.length != 0) {
            clzIdSet.add(clzId)
        }
    }
}
