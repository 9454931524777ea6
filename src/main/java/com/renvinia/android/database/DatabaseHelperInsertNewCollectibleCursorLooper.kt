/*
 * Stores one more than the first column's integer in the shared IntRef, so a value of 41 yields
 * 42; each call overwrites the previous value.
 */
package com.renvinia.android.database

import kotlin.jvm.internal.Ref

private class DatabaseHelperInsertNewCollectibleCursorLooper(private val integer: Ref.IntRef) : DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        integer.element = cursor.getInt(0) + 1
    }
}
