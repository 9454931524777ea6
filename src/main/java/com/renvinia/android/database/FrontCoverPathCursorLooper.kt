package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.CursorLooper
import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import kotlin.jvm.internal.Ref

/**
 * Stores the first column of the row into the shared reference; with several rows only the last
 * one is kept.
 */
class FrontCoverPathCursorLooper(nonFinalString: Ref.ObjectRef<String?>) : CursorLooper {
    private val nonFinalString: Ref.ObjectRef<String?>

    init {
        this.nonFinalString = nonFinalString
    }

    override fun iterate(index: Int, cursor: WrappedCursor) {
        // A null column value overwrites any earlier value with null.
        nonFinalString.element = cursor.getString(0)
    }
}
