/*
 * Loads every row of the coverqueue table into a list of CoverRequest objects. The invoke method
 * runs the raw query and hands the cursor to a CoverRequestsCursorLooper with classId 0, which
 * routes each row back to addCoverRequest here.
 */
package com.renvinia.android.database

import android.database.Cursor
import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import com.renvinia.android.service.CoverType
import com.renvinia.android.service.LazyCoverLoader.CoverRequest

internal class AllCoverRequestsLambda(val helper: DatabaseHelper) {
    operator fun invoke(): ArrayList<CoverRequest> {
        val list: ArrayList<CoverRequest> = ArrayList<CoverRequest>()
        // The column order here (itemId, url, coverType, timestamp) must match the indices 0 to 3
        // that addCoverRequest reads.
        val c: Cursor = helper.getReadableDatabase().rawQuery("SELECT itemId, url, coverType, timestamp FROM coverqueue",  /*arguments*/null)
        // classId 0 tells the looper to send each row to addCoverRequest, which appends to the
        // same list returned below.
        DatabaseHelper.loopAndCloseCursor(c, CoverRequestsCursorLooper(0, list))

        return list
    }

    companion object {
        /**
         * The index argument is not used; rows are appended in the order the cursor gives them.
         */
        internal fun addCoverRequest(list: ArrayList<CoverRequest>, index: Int, cursor: WrappedCursor) {
            val rowId = cursor.getInt(0)
            // A null url or coverType is turned into an empty string so that CoverRequest and
            // fromName always get a non-null value.
            val url = if (cursor.getString(1) == null) "" else cursor.getString(1)!!
            val coverTypeString = if (cursor.getString(2) == null) "" else cursor.getString(2)!!
            val timestamp = cursor.getLong(3)

            val coverRequest = CoverRequest(rowId, url, CoverType.Companion.fromName(coverTypeString), timestamp)
            list.add(coverRequest)
        }
    }
}
