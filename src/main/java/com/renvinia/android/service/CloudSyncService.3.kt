package com.renvinia.android.service

import android.app.Service
import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.iap.License
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.util.CLZResponse

abstract class CloudSyncService(
    val database: Database,
    private val appConstants: AppConstants,
    private val mSyncServiceDataDelegate: SyncServiceDataDelegate?
) : Service() {
    private lateinit var license: License

    private var isCancelled = false
    var mLastSyncResponse: CLZResponse? = null
    private var mProgress = 0
    var mUpdateCount: Int = 0

    // Applies each incoming sync item locally: skip, add, delete, update or mark as conflict.
    suspend fun processSyncItems(allSyncChanges: MutableList<SyncItem>, meta: SyncMeta, params: SyncParameters, processingLocalChanges: Boolean) {
        val deletedGuids: List<String?> = mSyncServiceDataDelegate!!.getDeletedGUIDs()

        // A sync that already failed is never applied further; the deleted-GUID list is still
        // fetched first, so a null delegate throws even then.
        if (mLastSyncResponse!!.isError) {
            return
        }


        if (this.isCancelled) {
            return
        }

        mUpdateCount = meta.chunkHighUSN

        for (currentSyncItem in allSyncChanges) {
            if (this.isCancelled) {
                return
            }

            // A change to an item deleted locally is dropped, so the local deletion wins over any
            // server edit or re-add.
            if (deletedGuids.contains(currentSyncItem.getGuid())) {
                mProgress++
                writeToLog("Skipping: " + currentSyncItem.getGuid() + " has been deleted locally")
                continue
            }

            val localItem = mSyncServiceDataDelegate!!.getSyncableItemForGUID(currentSyncItem.getGuid())
            if (localItem == null) {
                if (currentSyncItem.isDeleted) {
                    writeToLog("Delete locally: " + currentSyncItem.getGuid())
                    // A server delete of an item that is absent locally counts toward progress
                    // only for server changes, not while replaying local changes.
                    if (!processingLocalChanges) {
                        mProgress++
                    }
                    mSyncServiceDataDelegate!!.deleteLocal(currentSyncItem, meta, processingLocalChanges)
                } else {
                    val numberOfCollectibles = this.database.getHelper().getTotalNumberOfCollectibles()
                    // The free-mode cap stops the whole pass at the first add over the limit;
                    // items later in the list, even deletes and updates, are left unapplied.
                    if (this.license.isInFreeMode && numberOfCollectibles >= appConstants.getFreeModeMaxCollectibles()) {
                        mLastSyncResponse = CLZResponse(true, -1, "Free trial limit reached", null)
                        return
                    }

                    writeToLog("Add locally: " + currentSyncItem.getGuid())
                    mProgress++
                    mSyncServiceDataDelegate!!.addLocal(currentSyncItem, meta, params)
                }
            } else {
                // A dirty local item is never overwritten or deleted; every incoming change to it
                // becomes a conflict.
                if (!localItem.isDirty) {
                    if (currentSyncItem.isDeleted) {
                        writeToLog("Delete locally: " + currentSyncItem.getGuid())
                        mProgress++
                        mSyncServiceDataDelegate!!.deleteLocal(currentSyncItem, meta, processingLocalChanges)
                    } else {
                        writeToLog("Update locally: " + currentSyncItem.getGuid())
                        mProgress++
                        mSyncServiceDataDelegate!!.updateLocal(currentSyncItem, meta, params)
                    }
                } else {
                    writeToLog("Conflict: " + currentSyncItem.getGuid())
                    mProgress++
                    mSyncServiceDataDelegate!!.conflictLocal(currentSyncItem, meta)
                }
            }

            // Skipped items hit continue and send no progress update, though they still advance
            // the counter.
            sendProgressUpdate()
        }
    }

}
