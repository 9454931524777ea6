/*
 * Adds each cursor row's id from column 0, with its collection status parsed from column 1, to the
 * shared ExistIds.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.CollectionStatus

internal class ExistingCollectibleIdsAllLooper(private val existIds: Database.ExistIds) : DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        existIds.addId(cursor.getInt(0), CollectionStatus.getEnum(cursor.getString(1)))
    }
}
