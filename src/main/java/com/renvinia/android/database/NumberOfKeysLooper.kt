/*
 * Adds the key count in column 0 of each row to the shared totalKeys, skipping zero and negative
 * counts.
 */
package com.renvinia.android.database

import kotlin.jvm.internal.Ref

internal class NumberOfKeysLooper(private val totalKeys: Ref.IntRef) : DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        val keys = cursor.getInt(0)
        if (keys > 0) {
            totalKeys.element += keys
        }
    }
}
