package com.renvinia.android.service

// The int selects which callback runs on the main thread.
class CloudSyncServiceTextRunnable(
    private val service: CloudSyncService,
    private val text: String?,
    private val delegate: Int
) : Runnable {

    /**
     * Delegate 0 adds the text to every sync listener's log; any other value tells every sync
     * listener a local item was deleted.
     */
    override fun run() {
        when (delegate) {
            0 -> {
                for (listener in service.mSyncServiceListeners) {
                    listener.additionalLog(service, text ?: "")
                }
            }
            else -> {
                for (listener in service.mSyncServiceListeners) {
                    // Listeners get an empty string when no title was available.
                    listener.didDeleteLocal(service, text ?: "")
                }
            }
        }
    }
}
