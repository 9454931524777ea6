package com.renvinia.android.database

import kotlin.jvm.internal.Ref

class DatabaseHelperComicsFindPublisherForSeries1(val result: Ref.ObjectRef<String>) : DatabaseHelper.CursorLooper {

    /**
     * A null value leaves the previous result unchanged, so the last non-null value read is kept.
     */
    override fun iterate(i: Int, wrappedCursor: DatabaseHelper.WrappedCursor) {
        val string = wrappedCursor.getString(0)
        if (string != null) {
            this.result.element = string
        }
    }
}
