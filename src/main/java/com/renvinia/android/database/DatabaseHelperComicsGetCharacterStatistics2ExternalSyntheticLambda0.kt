/*
 * Cursor looper that dispatches every row by classId: 0 sends it to the character statistics
 * mapping with the captured list, and any other value sends it to the collection status grouping
 * with the captured map.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import com.renvinia.android.enums.CollectionStatus
import java.util.LinkedHashMap

class DatabaseHelperComicsGetCharacterStatistics2ExternalSyntheticLambda0(
        private val classId: Int,
        private val captured: Any
) : DatabaseHelper.CursorLooper {
    override fun iterate(rowNum: Int, wrappedCursor: WrappedCursor) {
		when (classId) {
			0 -> {
				// The cast is unchecked, so a captured object of another type fails only where its
				// elements are used.
				internalGetCharacterStatisticsLambda(captured as MutableList<BasicStats>, rowNum, wrappedCursor)
			}
			else -> {
				DatabaseHelperFolderCollectiblesCollectionStatus2Lambda(
					captured as LinkedHashMap<CollectionStatus, ArrayList<Any>>,
					rowNum,
					wrappedCursor
				)
			}
		}
    }
}
