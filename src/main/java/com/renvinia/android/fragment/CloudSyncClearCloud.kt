/*
 * Clears the cloud, logs whether that failed or worked, leaves the sync UI, then drops the cached
 * sync state and fetches it again.
 */
package com.renvinia.android.fragment

internal suspend fun onYesClicked(fragment: CloudSyncFragment) {
    val resp = fragment.doClearClzCloud()
    val isError = resp.isError
    if (isError == true) {
        fragment.addToLog("Error while clearing CLZ Cloud: " + resp.responseMessage)
    } else {
        fragment.addToLog("CLZ Cloud cleared.")
    }
    fragment.exitSyncUI()
    fragment.lastSyncStateData = null
    fragment.tryAndGetSyncState()
}
