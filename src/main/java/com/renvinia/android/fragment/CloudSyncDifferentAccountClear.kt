/*
 * Clears the cloud; on error shows an error dialog, otherwise flags an immediate sync, drops the
 * cached sync state and fetches it again.
 */
package com.renvinia.android.fragment

internal suspend fun onPositiveButtonClicked(fragment: CloudSyncFragment) {
    val resp = fragment.doClearClzCloud()
    val isError = resp!!.isError
    if (isError == true) {
        // The error dialog is skipped once the fragment manager has saved its state.
        if (!fragment.childFragmentManager.isStateSaved) {
            val dlg = ThreeButtonDialogFragment.newInstance("Error", resp.responseMessage)
            dlg.show(fragment.childFragmentManager)
        }
    } else {
        fragment.mShouldSyncImmediately = true
        fragment.lastSyncStateData = null
        fragment.tryAndGetSyncState()
    }
}
