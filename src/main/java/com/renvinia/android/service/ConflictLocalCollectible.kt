/*
 * Marks the local collectible whose connect hash matches the sync item's guid as conflicted. It
 * saves it with the sync variables and posts a conflict notification to listeners.
 */
package com.renvinia.android.service

import com.renvinia.android.sync.SyncItem

internal suspend fun conflictLocalCollectible(service: CloudSyncService, syncItem: SyncItem, delegate: SyncServiceDataDelegateImpl, syncMeta: CloudSyncService.SyncMeta) {
    // With no matching collectible the function returns early, so the sync variables are not saved
    // for this item.
    val collectible = service.database.getCollectibleForConnectHash(syncItem.guid) ?: return

    collectible.updateConflictWithWithSyncItem(syncItem)

    val usn = syncItem.usn
    val time = syncMeta.time
    val userID = syncMeta.userID
    val clearCount = syncMeta.clearCount

    delegate.saveCollectibleAndSyncVars(collectible, usn, time, userID, clearCount)

    // Value 2 selects didEncounterConflict.
    service.mMainThreadHandler.post(CloudSyncServiceCollectibleRunnable(service, collectible, 2))
}
