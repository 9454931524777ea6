/*
 * Cursor callback that adds column 0's integer from each row into a shared Ref.IntRef. Here it
 * sums join-table counts.
 */
package com.renvinia.android.database

import kotlin.jvm.internal.Ref

class ManyToManyUsageCounter internal constructor(private val num: Ref.IntRef) : DatabaseHelper.CursorLooper {

        override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
            num.element += cursor.getInt(0)
        }
    }
