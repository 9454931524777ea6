package com.renvinia.android.service

import android.content.ContentValues
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.entity.CoverQueueBase

/**
 * Keeps the request in the cover queue table, so a download that did not run is loaded again at the
 * next start (getAllCoverRequests), and hands it to the loader. A null request queues nothing.
 */
internal fun DatabaseHelper.addRequestToQueue(coverRequest: LazyCoverLoader.CoverRequest?, lazyCoverLoader: LazyCoverLoader) {
    coverRequest ?: return
    val values = ContentValues()
    values.put(CoverQueueBase.COLUMN_NAME_URL, coverRequest.url)
    values.put(CoverQueueBase.COLUMN_NAME_TIMESTAMP, coverRequest.coverTimeStamp)
    // Stored by enum name, not ordinal.
    values.put(CoverQueueBase.COLUMN_NAME_COVER_TYPE, coverRequest.coverType.name)
    values.put(CoverQueueBase.COLUMN_NAME_ITEM_ID, coverRequest.id)
    // The row is written before the request is queued, so it is on disk even if the app stops
    // before the download runs.
    writableDatabase.insert(CoverQueueBase.TABLE_NAME, null, values)
    lazyCoverLoader.queueCoverRequest(coverRequest)
}
