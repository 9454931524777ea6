/*
 * Mirrors cover download queue updates in the sync screen's image progress bar. Each update is
 * posted to the progress bar, so the UI work runs on that view's thread. While covers remain, a
 * posted runnable sets progress and a status message. Once the queue is empty, the close button
 * text is set. The bar is then either finished, which also resets the loader counters, or kept
 * showing progress while a sync service is still running.
 */
package com.renvinia.android.fragment

import android.view.View
import com.renvinia.android.CLZApplication
import com.renvinia.android.service.CloudSyncService
import com.renvinia.android.service.LazyCoverLoader

class CloudSyncFragmentLazyListener(private val fragment: CloudSyncFragment) : LazyCoverLoader.Listener {
    override fun didUpdateQueue(numCovers: Int, totalCoversInitial: Int, totalCoversInQueue: Int, result: LazyCoverLoader.CoverDownloadResult?, isPaused: Boolean, connectedToNetwork: Boolean) {
        if (numCovers > 0) {
            fragment.binding.imageProgressBar.visibility = View.VISIBLE
            fragment.binding.imageProgressBar.post(CloudSyncProgressRunnable(fragment, totalCoversInitial, totalCoversInQueue, isPaused, connectedToNetwork, 0))
        } else {
            fragment.binding.imageProgressBar.post(Runnable {
                if (numCovers > 0) {
                    fragment.binding.greenCloseButton.setText(fragment.imageSyncingButtonText)
                } else {
                    fragment.binding.greenCloseButton.setText(fragment.doneButtonText)
                }

                val runningSync: CloudSyncService? = fragment.cloudSyncService
                // Counters are reset only when no sync is running, so a sync that is still running
                // keeps its totals.
                if (runningSync == null || runningSync.isRunning != true) {
                    fragment.binding.imageProgressBar.setDone()
                    CLZApplication.instance.lazyCoverLoader.resetCounters()
                } else {
                    fragment.binding.imageProgressBar.setProgress(totalCoversInitial, totalCoversInQueue)
                }
            })
        }
    }

    companion object {
        /**
         * The caller passes the initial total first, so setProgress receives initial then queued,
         * as in the empty-queue branch. The status text goes by priority: paused beats no network,
         * which beats downloading.
         */
        fun updateProgress(fragment: CloudSyncFragment, totalCoversInQueue: Int, totalCoversInInitial: Int, isPaused: Boolean, connectedToNetwork: Boolean) {
            fragment.binding.imageProgressBar.setProgress(totalCoversInQueue, totalCoversInInitial)
            if (isPaused == true) {
                fragment.binding.imageProgressBar.setProgressMessage("Image download paused.")
            } else if (connectedToNetwork != true) {
                fragment.binding.imageProgressBar.setProgressMessage("Image download paused: No internet connection.")
            } else {
                fragment.binding.imageProgressBar.setProgressMessage("Downloading images...")
            }
        }
    }
}
