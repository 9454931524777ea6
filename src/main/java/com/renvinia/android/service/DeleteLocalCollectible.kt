/*
 * Deletes the local collectible matching the sync item's guid, if one exists. It records the sync
 * variables in either case.
 */
package com.renvinia.android.service

import com.renvinia.android.sync.SyncItem

internal suspend fun deleteLocalCollectible(service: CloudSyncService, syncItem: SyncItem, delegate: SyncServiceDataDelegateImpl, syncMeta: CloudSyncService.SyncMeta) {
    val collectible = service.database.getCollectibleForConnectHash(syncItem.guid)

    // The title is read before deletion because it is needed for the notification afterwards.
    val logTitle = collectible?.syncLogTitle

    var deleteHappened = false
    if (collectible != null) {
        service.database.helper.deleteCollectible(collectible)

        deleteHappened = true
    }

    val usn = syncItem.usn
    val time = syncMeta.time
    val userID = syncMeta.userID
    val clearCount = syncMeta.clearCount

    // Sync variables are saved even when nothing was found to delete.
    delegate.saveCollectibleAndSyncVars(null, usn, time, userID, clearCount)

    // Listeners hear didDeleteLocal only when a row was actually deleted; a null title is passed
    // as "".
    if (deleteHappened) {
        service.mMainThreadHandler.post(CloudSyncServiceTextRunnable(service, logTitle, 1))
    }
}
