package com.renvinia.android.service

import com.renvinia.android.entity.Collectible

// The int selects which callback runs on the main thread.
class CloudSyncServiceCollectibleRunnable(
    private val service: CloudSyncService,
    private val collectible: Collectible,
    private val delegate: Int
) : Runnable {
    /**
     * Delegate 1 reports an add, 2 a conflict, and any other value an update.
     */
    override fun run() {
        when (delegate) {
            1 -> for (listener in service.mSyncServiceListeners) {
                listener.didAddLocal(service, collectible)
            }
            2 -> for (listener in service.mSyncServiceListeners) {
                listener.didEncounterConflict(service, collectible)
            }
            else -> for (listener in service.mSyncServiceListeners) {
                listener.didUpdateLocal(service, collectible)
            }
        }
    }
}
