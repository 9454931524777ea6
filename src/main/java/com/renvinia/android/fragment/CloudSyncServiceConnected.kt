/*
 * Once the sync service connects, fetches the current sync state.
 */
package com.renvinia.android.fragment

internal suspend fun onServiceConnectedSync(fragment: CloudSyncFragment) {
    fragment.tryAndGetSyncState()
}
