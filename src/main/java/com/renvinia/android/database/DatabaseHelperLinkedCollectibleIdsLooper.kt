/*
 * Cursor callback that adds to the given list the id in column 0 of each row whose column 1 value
 * is above zero.
 */
package com.renvinia.android.database

import gnu.trove.list.array.TIntArrayList

class DatabaseHelperLinkedCollectibleIdsLooper(
	private val returnIds: TIntArrayList,
) : DatabaseHelper.CursorLooper {
	override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
		val id = cursor.getInt(0)
		val sales = cursor.getInt(1)
		
		if (sales > 0) {
			returnIds.add(id)
		}
	}
}
