/*
 * Cursor looper that passes each row, together with its stored flag and statistics list, to
 * internalGetComicStatisticsInfoLambda, which fills that list in place.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import java.util.ArrayList

class DatabaseHelperComicsGetComicStatisticsInfo2ExternalSyntheticLambda0(private val statsList: ArrayList<Any>, private val flag: Boolean) : DatabaseHelper.CursorLooper {
    override fun iterate(rowNum: Int, wrappedCursor: WrappedCursor) {
        internalGetComicStatisticsInfoLambda(flag, statsList, rowNum, wrappedCursor)
    }
}
