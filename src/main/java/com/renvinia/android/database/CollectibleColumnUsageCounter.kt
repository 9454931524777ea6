/*
 * Cursor callback that adds the integer in column 0 of each visited row to a shared Ref.IntRef
 * total.
 */
package com.renvinia.android.database

import kotlin.jvm.internal.Ref

class CollectibleColumnUsageCounter internal constructor(private val num: Ref.IntRef) : DatabaseHelper.CursorLooper {

        override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
            num.element += cursor.getInt(0)
        }
    }
