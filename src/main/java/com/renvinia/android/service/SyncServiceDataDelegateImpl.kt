/*
 * Connects the cloud sync engine's callbacks to a CloudSyncService's database, preferences,
 * listeners and progress counters, and keeps no state of its own. Local-side callbacks (add,
 * update, conflict, delete) run their work inside a database transaction by blocking on a
 * suspending helper, then raise the local change counter. Server-side callbacks mark the
 * collectible clean with the server's update count and save it through saveCollectibleAndSyncVars.
 * That method checks the server's update and clear counts first and cancels the sync instead of
 * saving when they fail. Listener notifications are posted to the main thread handler, so they run
 * later on that thread rather than inside the sync call.
 */
package com.renvinia.android.service

import android.util.Log
import com.renvinia.android.entity.Collectible
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.sync.SyncableItem
import com.renvinia.android.util.CLZResponse
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import java.util.Date

class SyncServiceDataDelegateImpl(private val cloudSyncService: CloudSyncService) : CloudSyncService.SyncServiceDataDelegate {

    /**
     * Read from the database on every access, so a caller sees the list as it is at that moment.
     */
    override val deletedGUIDs : List<String>
        get() = cloudSyncService.database.deletedGUIDs

    override val dirtyGUIDs : List<String>
        get() = cloudSyncService.database.getDirtyGUIDs()

    override fun getSyncableItemForGUID(guid: String): SyncableItem?
    {
        // The GUID is passed to the lookup as the connect hash.
        return cloudSyncService.database.getCollectibleForConnectHash(guid)
    }

    /**
     * Intentionally empty: nothing about the item is changed before it is sent.
     */
    override fun willSendAddEditToServer(item: SyncableItem) {
    }


    /**
     * The notify helpers below are only called from runnables posted to the main thread handler.
     */
    private fun notifyCoverUploadFailed(cloudSyncService : CloudSyncService, errorMessage : String?, collectible: Collectible)
    {
        for (listener in cloudSyncService.mSyncServiceListeners)
        {
            listener.didFailOnUploadingCover(cloudSyncService, errorMessage, collectible)
        }
    }

    /**
     * Reported as a stop error with the UNDEFINED code; for example, local 57 and server 0 gives
     * "local: 57 server: 0".
     */
    private fun notifyInvalidUsn(cloudSyncService : CloudSyncService, lastUsn : Int, newUSN : Int)
    {
        for (listener in cloudSyncService.mSyncServiceListeners)
        {
            listener.syncServiceDidStopWithError(cloudSyncService, CLZResponse(true, CloudSyncService.SyncResponseCode.UNDEFINED.code, "Invalid USN returned from server, local: $lastUsn server: $newUSN", null))
        }
    }

    private fun notifyClearCountIncreased(cloudSyncService : CloudSyncService)
    {
        for (listener in cloudSyncService.mSyncServiceListeners)
        {
            listener.syncServiceDidStopWithError(cloudSyncService, CLZResponse(true, CloudSyncService.SyncResponseCode.UNDEFINED.code, "Server clear count increased during sync", null))
        }
    }

    private fun notifyDidDeleteRemote(cloudSyncService : CloudSyncService, title : String)
    {
       for (listener in cloudSyncService.mSyncServiceListeners)
       {
            listener.didDeleteRemote(cloudSyncService, title)
        }
    }


    private fun notifyCoverUploaded(cloudSyncService : CloudSyncService, collectible: Collectible, coverType: CloudSyncService.CoverUploadType)
    {
        for (listener in cloudSyncService.mSyncServiceListeners)
        {
            listener.didUploadCover(cloudSyncService, collectible, coverType)
        }
    }


    private fun notifyDidAddRemote(cloudSyncService : CloudSyncService, collectible: Collectible)
    {
        for (listener in cloudSyncService.mSyncServiceListeners)
        {
            listener.didAddRemote(cloudSyncService, collectible)
        }
    }


    /**
     * Validates first and writes only afterwards, so on a false result the preferences keep their
     * old values. Example: stored update count 120, stored clear count 3 and incoming clear count
     * 4 cancel the sync and return false.
     */
    suspend fun saveCollectibleAndSyncVars(collectible : Collectible?, newUpdateCount : Int, newSyncDate : Date?, newSyncUserID : String?, newClearCount : Int) : Boolean
    {
        val lastUpdateCount = cloudSyncService.prefs.lastUpdateCount
        val lastClearCount = cloudSyncService.prefs.lastClearCount

        // A zero update count is rejected before anything is saved, and the sync is cancelled.
        if (newUpdateCount == 0)
        {
            // invalid update count from server
            cloudSyncService.mMainThreadHandler.post {
                notifyInvalidUsn(cloudSyncService, lastUpdateCount, newUpdateCount)
            }

            // stop sync here
            cloudSyncService.cancel(true, null)
            return false
        }

        // The clear-count check applies only once an update count has been stored. While it is 0,
        // such as on a first sync, a higher clear count is simply accepted.
        if (lastUpdateCount > 0 && newClearCount > lastClearCount)
        {
            // server was cleared during sync, stop
            cloudSyncService.mMainThreadHandler.post {
                notifyClearCountIncreased(cloudSyncService)
            }

            cloudSyncService.cancel(true, null)
            return false
        }

        // A null collectible, as passed by serverDidDelete, only advances the sync preferences.
        collectible?.let {
            // Duplicate fields are synced before the save so the stored row matches the
            // collectible.
            collectible.syncDuplicateFields()
            cloudSyncService.database.helper.saveCollectibleChanges(collectible, true, false)
        }

        // The preferences are written after the collectible save, so the stored update count
        // advances only once the item is persisted.
        cloudSyncService.prefs.lastUpdateCount = newUpdateCount
        cloudSyncService.prefs.lastSyncDate = newSyncDate
        cloudSyncService.prefs.lastSyncedUserID = newSyncUserID
        cloudSyncService.prefs.lastClearCount = newClearCount

        return true
    }

    /**
     * Unpacks the meta's update count, time, user ID and clear count for the full overload.
     */
    private suspend fun saveCollectibleAndSyncVars(collectible : Collectible?, meta : CloudSyncService.SyncMeta) : Boolean
    {
        return saveCollectibleAndSyncVars(collectible, meta.updateCount, meta.time, meta.userID, meta.clearCount)
    }

    override suspend fun addLocal(syncItem: SyncItem, meta : CloudSyncService.SyncMeta, syncParameters : CloudSyncService.SyncParameters)
    {
        var bookMark = cloudSyncService.getCoreDataBookMark(syncItem.bookMark, syncParameters)

        var coverImageUrlToDownload : String? = null
        var backCoverImageUrlToDownload : String? = null
        var backDropUrlToDownload : String? = null
        var previewArtUrlToDownload : String? = null
        var frontCoverTimestamp = 0L
        // Without a bookmark, every cover URL stays null and the front timestamp stays 0.
        if (bookMark != null)
        {
            bookMark.setCursorPosition()

            val urls = cloudSyncService.getCoverDownloadDelegate().parseCoverUrls(bookMark)
            coverImageUrlToDownload = urls.frontCoverUrl
            frontCoverTimestamp = urls.frontCoverTimestamp
            backCoverImageUrlToDownload = urls.backCoverUrl
            backDropUrlToDownload = urls.backDropMediumUrl
            previewArtUrlToDownload = urls.previewArtUrl
        }

        // set when there is neither a custom front cover nor a front cover url
        var hasNoFrontCoverUrl = false
        // A custom front cover takes priority as the preview art, and its timestamp is forced to
        // 0.
        if (syncItem.hasCustomFrontCover) {
            previewArtUrlToDownload = syncItem.customFrontCoverUrl
            frontCoverTimestamp = 0
        } else {
            // An empty URL counts as missing, just like null, and sets hasNoFrontCoverUrl.
            if (coverImageUrlToDownload != null && coverImageUrlToDownload.length > 0) {
                previewArtUrlToDownload = coverImageUrlToDownload
            } else {
                hasNoFrontCoverUrl = true
            }
        }

        // A custom back cover URL wins over the back cover parsed from the bookmark.
        val backCoverUrlToDownload = if (syncItem.hasCustomBackCover) {
            syncItem.customBackCoverUrl
        } else {
            backCoverImageUrlToDownload
        }

        syncItem.bookMark.setCursorPosition()
        // Snapshots the vars into vals so the transaction block captures fixed values.
        val finalPreviewArtUrlToDownload : String? = previewArtUrlToDownload
        val finalFrontCoverTimestamp = frontCoverTimestamp
        val finalBookMark = bookMark

        // The runBlocking call inside the transaction blocks the calling thread until the
        // suspending add has finished.
        cloudSyncService.database.performInTransaction {
            runBlocking {
                // The boolean ref is true when a front cover source exists. Both the flag and the
                // backdrop URL are wrapped in Ref objects before being passed to
                // addLocalCollectible.
                addLocalCollectible(cloudSyncService, finalBookMark, syncItem, Ref.BooleanRef().apply { element = !hasNoFrontCoverUrl }, finalPreviewArtUrlToDownload, finalFrontCoverTimestamp, backCoverUrlToDownload, Ref.ObjectRef<String?>().apply { element = backDropUrlToDownload }, this@SyncServiceDataDelegateImpl, meta)
            }
        }
        // The counter is raised only after the transaction block has returned.
        cloudSyncService.localChangesProcessed = cloudSyncService.localChangesProcessed + 1
    }

    override suspend fun updateLocal(syncItem: SyncItem, meta : CloudSyncService.SyncMeta, syncParameters : CloudSyncService.SyncParameters)
    {
        Log.d("CloudV2SyncService", "update local: ${syncItem.description} meta { ${meta.description}}")

        cloudSyncService.database.performInTransaction {
            // Updating the collectible is left to the service; this delegate only provides the
            // transaction and the counting.
            runBlocking { cloudSyncService.updateLocal(syncItem, syncParameters, this@SyncServiceDataDelegateImpl, meta) }
        }
        cloudSyncService.localChangesProcessed = cloudSyncService.localChangesProcessed + 1
    }


    override suspend fun conflictLocal(syncItem: SyncItem, meta : CloudSyncService.SyncMeta)
    {
        Log.d("CloudV2SyncService", "conflict local: ${syncItem.description} meta { ${meta.description}}")

        cloudSyncService.database.performInTransaction {
            // Conflict handling for the item runs in its own transaction, the same way as add and
            // update.
            runBlocking { conflictLocalCollectible(cloudSyncService, syncItem, this@SyncServiceDataDelegateImpl, meta) }
        }
        cloudSyncService.localChangesProcessed = cloudSyncService.localChangesProcessed + 1


    }

    override suspend fun deleteLocal(syncItem: SyncItem, meta : CloudSyncService.SyncMeta, outOfSync: Boolean)
    {
        Log.d("CloudV2SyncService", "delete local: ${syncItem.description} meta { ${meta.description}}")
        cloudSyncService.database.performInTransaction {
            runBlocking { deleteLocalCollectible(cloudSyncService, syncItem, this@SyncServiceDataDelegateImpl, meta) }
        }

        // Deletes made while out of sync are left out of the local change count.
        if (!outOfSync)
            cloudSyncService.localChangesProcessed = cloudSyncService.localChangesProcessed + 1

   }


    override fun didReceiveErrorWhileUploadingCover(
        syncableItem: SyncableItem,
        errorMessage: String?
    ) {

        Log.d("CloudV2SyncService", "didReceiveErrorWhileUploadingCover: ${syncableItem.getDisplayString()} $errorMessage")

        // The cast throws if the item is not a Collectible.
        var collectible = syncableItem as Collectible

        // The item is left dirty so it still counts as a pending local change.
        collectible.isDirty = true
        collectible.syncDuplicateFields()

        // runBlocking is needed because this override is not suspending, and it holds the caller
        // until the service has handled the error.
        runBlocking {
            cloudSyncService.didReceiveErrorWhileUploadingCover(collectible)
        }

        cloudSyncService.mMainThreadHandler.post {
            notifyCoverUploadFailed(cloudSyncService, errorMessage, collectible)
        }
    }


    override suspend fun serverDidDelete(guid : String, meta : CloudSyncService.SyncMeta)
    {
        Log.d("CloudV2SyncService", "serverDidDelete: $guid meta { ${meta.description}}")

        // The delete record is read before it is removed so its title is still available for the
        // notification.
        val deleteItem = cloudSyncService.database.getDeletedItemForGUID(guid)
        cloudSyncService.database.deleteDeleteForGUID(guid)

        // The result is not checked: the title notification and the counter increment follow even
        // if the save was refused.
        saveCollectibleAndSyncVars(null, meta)

        deleteItem?.title?.let { deletedRemoteTitle ->
            cloudSyncService.mMainThreadHandler.post {
                notifyDidDeleteRemote(cloudSyncService, deletedRemoteTitle)
            }
        }
        cloudSyncService.remoteChangesProcessed = cloudSyncService.remoteChangesProcessed + 1
    }


    override suspend fun serverDidUpdate(syncableItem: SyncableItem, meta : CloudSyncService.SyncMeta)
    {
        Log.d("CloudV2SyncService", "serverDidUpdate: ${syncableItem.getDisplayString()} meta { ${meta.description}}")

        var collectible = (syncableItem as Collectible)

        // The item takes the server's update count as its USN and is marked clean before saving.
        collectible.setUSN(meta.updateCount)
        collectible.isDirty = false

        saveCollectibleAndSyncVars(collectible, meta)
        cloudSyncService.mMainThreadHandler.post {
            notifyDidAddRemote(cloudSyncService, collectible)
        }
        cloudSyncService.remoteChangesProcessed = cloudSyncService.remoteChangesProcessed + 1
    }

    override suspend fun serverDidReceiveCover(coverType: CloudSyncService.CoverUploadType, syncableItem: SyncableItem, meta : CloudSyncService.SyncMeta)
    {
        Log.d("CloudV2SyncService", "serverDidReceiveCover: ${syncableItem.getDisplayString()} meta { ${meta.description}}")

        var collectible = syncableItem as Collectible

        collectible.setUSN(meta.updateCount)
        collectible.isDirty = false

        // Unlike serverDidUpdate, this path does not raise remoteChangesProcessed.
        saveCollectibleAndSyncVars(collectible, meta)

        cloudSyncService.mMainThreadHandler.post {
            notifyCoverUploaded(cloudSyncService, collectible, coverType)
        }


    }

}
