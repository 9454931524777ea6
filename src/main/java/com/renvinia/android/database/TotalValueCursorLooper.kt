/*
 * Cursor callback that adds each row's value times its quantity into a shared integer reference,
 * which the caller reads after the loop finishes.
 */
package com.renvinia.android.database

import kotlin.jvm.internal.Ref

internal class TotalValueCursorLooper(
    private val includeCovrPriceValues: Boolean,
    private val totalValue: Ref.IntRef
) : DatabaseHelper.CursorLooper {

    override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
        val cc = cursor.getInt(0)
        val quantity = cursor.getInt(1)
        val cv = if (includeCovrPriceValues) cursor.getInt(2) else 0

        // A positive first column wins; otherwise the third column is used only when enabled, e.g.
        // quantity 3, cc 0, cv 250 adds 750.
        if (cc > 0) {
            totalValue.element += quantity * cc
        } else {
            totalValue.element += quantity * cv
        }
    }
}
