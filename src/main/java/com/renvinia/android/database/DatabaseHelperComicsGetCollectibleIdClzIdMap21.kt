/*
 * Cursor looper that maps the int in column 0 to a ClzId built from the string in column 1; a
 * repeated collectible id overwrites the earlier entry.
 */
package com.renvinia.android.database

import com.renvinia.android.ClzId
import com.renvinia.android.database.DatabaseHelper.WrappedCursor

class DatabaseHelperComicsGetCollectibleIdClzIdMap21(private val map: MutableMap<Int, ClzId>) : DatabaseHelper.CursorLooper {
    override fun iterate(rowNum: Int, wrappedCursor: WrappedCursor) {
        val collId = wrappedCursor.getInt(0)
        val clzId = wrappedCursor.getString(1)
        map[collId] = ClzId(clzId)
    }
}
