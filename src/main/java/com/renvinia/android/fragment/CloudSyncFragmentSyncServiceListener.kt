/*
 * Relays progress and result callbacks from a CloudSyncService into the owning CloudSyncFragment's
 * dialogs, buttons, log list and counters. syncServiceWillSync opens the sync UI and turns the
 * sync button into a cancel button. Per-item callbacks then lower the owner's four pending
 * counters, never below zero, append log lines and set mHasSyncChanges when local data changed. A
 * run ends in syncServiceDidSync, syncServiceDidCancel or syncServiceDidStopWithError. Cancel and
 * error call updateActivityResult, and so does the non-migration branch of syncServiceDidSync.
 */
package com.renvinia.android.fragment

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.entity.Collectible
import com.renvinia.android.search.SearchResponse
import com.renvinia.android.service.CloudSyncService
import com.renvinia.android.showSafely
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.shouldMigrateSyncToUdf
import kotlinx.coroutines.launch

class CloudSyncFragmentSyncServiceListener(
    private val owner: CloudSyncFragment,
) : CloudSyncService.SyncServiceListener {
    override fun syncServiceDidCancel(service: CloudSyncService) {
        Log.d(CloudSyncFragment.LOG, "syncServiceDidCancel")

        // Show a warning that this has been cancelled.
        if (!owner.childFragmentManager.isStateSaved) {
            val dialog = ThreeButtonDialogFragment.newInstance("Sync Canceled", "Sync has been canceled", "OK", null, null, owner.mSyncCanceledClickListener)
            dialog.show(owner.childFragmentManager, "FRAGMENT_TAG_DIALOG_SYNC_CANCELED")
        }

        // Runs whether or not the dialog was shown.
        owner.updateActivityResult()
    }

    override fun syncServiceDidStopWithError(service: CloudSyncService, response: CLZResponse) {
        Log.d(CloudSyncFragment.LOG, "syncServiceDidStopWithError: ${response.responseMessage}")
        when (response.responseCode) {
            // An invalid login and an invalid token both lead to the login prompt.
            SearchResponse.INVALID_LOGIN.code, SearchResponse.INVALID_TOKEN.code -> {
                val invalidLoginDialog = ThreeButtonDialogFragment.newInstance("Not logged in", "Incorrect username/password combination", "Open login screen", null, "Cancel", owner.onInvalidLoginErrorListener)
                invalidLoginDialog.showSafely(owner.childFragmentManager, "FRAGMENT_TAG_INVALID_LOGIN_ERROR")
            }
            SearchResponse.INVALID_RIGHTS.code, SearchResponse.INVALID_USER.code -> {
                val invalidUserDialog = ThreeButtonDialogFragment.newInstance("Subscription required", "In order to use this online feature you need a valid subscription.", "Manage subscriptions", null, "Cancel", owner.onInvalidUserErrorListener)
                invalidUserDialog.showSafely(owner.childFragmentManager, "FRAGMENT_TAG_INVALID_USER_ERROR")
            }
            else -> {
                // Any other code shows the service's own message text.
                val dialog = ThreeButtonDialogFragment.newInstance("Sync Error", response.responseMessage, "OK", null, null, owner.mSyncErrorClickListener)

                dialog.showSafely(owner.childFragmentManager, "FRAGMENT_TAG_DIALOG_SYNC_ERROR")
            }
        }

        owner.updateActivityResult()
    }

    override fun syncServiceDidSync(service: CloudSyncService) {
        // While this preference is set, completion is handed to migrateSyncToUdf in a
        // lifecycle-bound coroutine. The early return skips the counter reset, the button reset,
        // the log lines and the analytics event below.
        if (owner.prefs.shouldMigrateSyncToUdf) {
            owner.lifecycleScope.launch {
                owner.migrateSyncToUdf()
            }
            return
        }
        Log.d(CloudSyncFragment.LOG, "syncServiceDidSync")

        // Increase sync session counter
        val license = owner.iapHelper.license
        // The owner flag lets the preference counter grow at most once while the flag stays true.
        // It only counts when the license has purchases.
        if (!owner.mDidIncreaseSuccessfulSyncSessions) {
            if (license.hasPurchases()) {
                owner.prefs.incrementNumberOfSuccessfulSyncSessions()
                owner.mDidIncreaseSuccessfulSyncSessions = true
            }
        }

        owner.updateActivityResult()
        owner.exitSyncUI()

        // update variables
        owner.numCloudAddEdit = 0
        owner.numCloudDelete = 0
        owner.numLocalAddEdit = 0
        owner.numLocalDelete = 0
        owner.updateChangeDeleteLabels()

        // change button
        owner.setOnClickListener(owner.binding.syncButton, owner.mPlaceholderOnClickListener)
        owner.setSyncButtonEnabled(false)

        // show failed covers
        if (owner.mFailedCoverTransfers.isNotEmpty()) {
            owner.showCoverErrorReport()
        }

        owner.addToLog(" ")
        owner.addToLog("***")
        owner.addToLog("Sync with CLZ Cloud completed.")
        owner.addToLog("***")
        owner.addToLog(" ")

        AnalyticsHelper.logEvent("sync_manually", null)
    }

    override fun syncServiceDidUpdateProgress(service: CloudSyncService, status: String?, progress: Int, max: Int) {
        // The status text is ignored; only the progress and max values reach the bar.
        owner.binding.syncProgressBar.setProgress(progress, max)
    }

    override fun syncServiceWillSync(service: CloudSyncService) {
        Log.d(CloudSyncFragment.LOG, "syncServiceWillSync")

        // The clear is posted to the view's queue and is skipped if there is no view. Clearing and
        // notifying in the same block keeps the adapter in step with the list.
        owner.view?.post {
            owner.logList.clear()

            owner.mLogAdapter.notifyDataSetChanged()
        }

        owner.enterSyncUI()

        // The button stays enabled during sync so it can cancel.
        owner.setSyncButtonEnabled(true)
        owner.setOnClickListener(owner.binding.syncButton, owner.mSyncCancelOnClickListener)
    }

    override fun didAddLocal(service: CloudSyncService, collectible: Collectible) {
        // This floors at zero. For example, if numCloudAddEdit is 0 and another add arrives, it
        // stays 0. Local adds, local updates and conflicts all draw on this counter.
        if (owner.numCloudAddEdit > 0) owner.numCloudAddEdit--
        owner.updateChangeDeleteLabels()
        owner.addToLog("Added to app: '${collectible.syncLogTitle}'")
        // mHasSyncChanges is set only by callbacks that change data in the app.
        owner.mHasSyncChanges = true
    }

    override fun didAddRemote(service: CloudSyncService, collectible: Collectible) {
        // An upload consumes a pending local add or edit.
        if (owner.numLocalAddEdit > 0) owner.numLocalAddEdit--
        owner.updateChangeDeleteLabels()
        owner.addToLog("Uploaded to cloud: '${collectible.syncLogTitle}'")
    }

    override fun didUpdateLocal(service: CloudSyncService, collectible: Collectible) {
        if (owner.numCloudAddEdit > 0) owner.numCloudAddEdit--
        owner.updateChangeDeleteLabels()
        owner.addToLog("Updated in app: '${collectible.syncLogTitle}'")
        owner.mHasSyncChanges = true
    }

    override fun didUpdateLocalUdf(service: CloudSyncService) {
        // Custom Fields callbacks change no counter; they mark udfAreSynced instead.
        owner.viewModel.udfAreSynced = true
        owner.updateChangeDeleteLabels()
        owner.addToLog("Custom Fields updated in app")
        owner.mHasSyncChanges = true
    }

    override fun didUpdateRemoteUdf(service: CloudSyncService) {
        owner.viewModel.udfAreSynced = true
        owner.updateChangeDeleteLabels()
        owner.addToLog("Updated in cloud: Custom Fields")
    }

    /**
     * A resolved conflict takes from the cloud counter but does not set mHasSyncChanges.
     */
    override fun didEncounterConflict(service: CloudSyncService, collectible: Collectible) {
        if (owner.numCloudAddEdit > 0) owner.numCloudAddEdit--
        owner.updateChangeDeleteLabels()
        owner.addToLog("Conflict resolved: '${collectible.syncLogTitle}'")
    }

    override fun didResolveConflictUdf(service: CloudSyncService) {
        owner.viewModel.udfAreSynced = true
        owner.updateChangeDeleteLabels()
        owner.addToLog("Custom Fields conflict resolved")
    }

    override fun didDeleteLocal(service: CloudSyncService, title: String) {
        if (owner.numCloudDelete > 0) owner.numCloudDelete--
        owner.updateChangeDeleteLabels()
        owner.addToLog("Removed from app: '${title}'")
        owner.mHasSyncChanges = true
    }

    override fun didDeleteRemote(service: CloudSyncService, title: String) {
        // A cloud delete consumes a pending local delete.
        if (owner.numLocalDelete > 0) owner.numLocalDelete--
        owner.updateChangeDeleteLabels()

        // With an empty title the counter still drops, but no log line is written.
        if (!TextUtils.isEmpty(title)) {
            owner.addToLog("Removed from cloud: '${title}'")
        }
    }

    override fun didUploadCover(service: CloudSyncService, collectible: Collectible, type: CloudSyncService.CoverUploadType) {
        owner.addToLog("${type.displayString} cover uploaded for '${collectible.syncLogTitle}'")
    }

    override fun didFailOnUploadingCover(service: CloudSyncService, error: String?, collectible: Collectible) {
        // The failure is kept for the end-of-sync report and is also logged right away.
        owner.addToFailedCoverTransfers("Failed to upload cover for: " + collectible.syncLogTitle)
        owner.addToLog("Cover upload failed: '${collectible.syncLogTitle}' - $error")
    }

    override fun additionalLog(service: CloudSyncService, message: String) {
        owner.addToLog(message)
    }
}
