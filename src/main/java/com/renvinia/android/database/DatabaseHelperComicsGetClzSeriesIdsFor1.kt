/*
 * Cursor looper that adds the string in column 0 of each row to the given set, skipping null or
 * empty values; repeated values collapse because it is a set.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor

class DatabaseHelperComicsGetClzSeriesIdsFor1(private val seriesSet: MutableSet<String>) : DatabaseHelper.CursorLooper {
    override fun iterate(rowNum: Int, wrappedCursor: WrappedCursor) {
        val clzId = wrappedCursor.getString(0)
        if (clzId != null && !clzId.isEmpty()) {
            seriesSet.add(clzId)
        }
    }
}
