/*
 * Cursor callback that appends column 0's integer from each row to a caller-owned Trove int list,
 * keeping row order and duplicates.
 */
package com.renvinia.android.database

import gnu.trove.list.TIntList

class CollectibleIdCollector
    internal constructor(private val uniqueIDs: TIntList) : DatabaseHelper.CursorLooper {

        override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
            val id = cursor.getInt(0)
            this.uniqueIDs.add(id)
        }
    }
