/*
 * Refreshes the sync state whenever the dialog is dismissed.
 */
package com.renvinia.android.fragment

internal suspend fun dialogDidDismiss(fragment: CloudSyncFragment) {
    fragment.tryAndGetSyncState()
}
