package com.renvinia.android.service

import android.app.Service
import android.os.Handler
import android.os.Looper
import com.renvinia.android.entity.UdfDefinitionBase

/**
 * Base for sync services; every sync event is reported only by looping over mSyncServiceListeners,
 * so with an empty set nothing is logged or notified.
 */
abstract class CloudSyncService : Service() {

    /**
     * A HashSet gives no delivery order between listeners, and adding the same listener twice
     * still notifies it once.
     */
    internal val mSyncServiceListeners: MutableSet<SyncServiceListener> = HashSet()
    internal val mMainThreadHandler = Handler(Looper.getMainLooper())
    private var mMaxProgress: Int = 0
    private var mProgress: Int = 0

    private fun processUdfDefinitionSet_logCustomFieldsChanged() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Custom Fields Changed")
        }
    }

    private fun logUdfRemoved(udf: UdfDefinitionBase) {
        for (syncServiceListener in mSyncServiceListeners) {
            // The leading space and the quotes around the name are kept as written.
            syncServiceListener.additionalLog(this, " Removed from app: Custom field: '${udf.name}'")
        }
    }

    private fun logUdfUpdated(definition: SyncUdfDefinition) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Updated in app: Custom field: ${definition.name}")
        }
    }

    private fun logUdfAdded(definition: SyncUdfDefinition) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Added to app: Custom field: ${definition.name}")
        }
    }

    private fun logUdfHeaderModified(newHeader: SyncUdfDefinitionSet) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Custom Fields Header modified: ${newHeader.customName}")
        }
    }

    private fun notifyUdfUpdated() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.didUpdateLocalUdf(this)
        }
    }

    private fun logUdfConflict() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Conflict in custom fields detected")
        }
    }

    private fun logUdfAddedFromConflict(definition: SyncUdfDefinition) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Added to app: Custom field: ${definition.name}")
        }
    }

    private fun notifyUdfConflictResolved() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.didResolveConflictUdf(this)
        }
    }

    private fun sendProgressUpdate() {
        // Listeners are called on the main looper; progress fields are read when the posted block
        // runs, not when it is posted, so quick updates may report newer values.
        mMainThreadHandler.post { notifyProgressUpdate() }
    }

    private fun notifyProgressUpdate() {
        for (syncServiceListener in mSyncServiceListeners) {
            // The message is always empty here; only the progress and max values carry
            // information.
            syncServiceListener.syncServiceDidUpdateProgress(this, "", this.mProgress, mMaxProgress)
        }
    }
}
