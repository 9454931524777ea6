/*
 * Passes each cursor row it receives to a row handler chosen by classId, and every handler appends
 * to the same list.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.CursorLooper
import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import com.renvinia.android.service.LazyCoverLoader.CoverRequest

// Shared looper: classId 0 collects cover requests, any other id collects creators
class CoverRequestsCursorLooper : CursorLooper {
    /**
     * Chosen once in the constructor; it sets the routing for every row this looper handles.
     */
    val classId: Int
    val list: ArrayList<*>

    constructor(classId: Int, list: ArrayList<*>) {
        this.classId = classId
        this.list = list
    }

    /**
     * The unchecked cast is only correct if the caller pairs classId 0 with a list that is meant
     * to hold CoverRequest objects.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun iterate(index: Int, cursor: WrappedCursor) {
        when (this.classId) {
            0 -> AllCoverRequestsLambda.Companion.addCoverRequest(list as ArrayList<CoverRequest>, index, cursor)
            // classId 1 and every other value go through the same call, so only 0 differs in
            // behaviour.
            1 -> SearchCreatorsComics.addCreator(list, index, cursor)
            else -> SearchCreatorsComics.addCreator(list, index, cursor)
        }
    }
}
