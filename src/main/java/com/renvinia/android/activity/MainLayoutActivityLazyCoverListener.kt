/*
 * Mirrors the lazy cover loader's queue on the main screen's bottom bar. While covers remain, the
 * bar is shown and its progress and message are updated; when the queue is empty, the bar is
 * marked done and hidden, and the loader's counters are reset. Each view change is posted to the
 * view, so it runs on that view's thread whichever thread reports the update. updateProgress lives
 * in the companion and takes the activity as an argument, so it needs no listener instance.
 */
package com.renvinia.android.activity

import android.view.View
import com.renvinia.android.CLZApplication
import com.renvinia.android.service.LazyCoverLoader

/**
 * Shows the cover download queue in the main screen's bottom bar while covers download.
 */
class MainLayoutActivityLazyCoverListener(private val activity: MainLayoutActivity) : LazyCoverLoader.Listener {

    override fun didUpdateQueue(numCovers: Int, totalCoversInitial: Int, totalCoversInQueue: Int, result: LazyCoverLoader.CoverDownloadResult?, isPaused: Boolean, connectedToNetwork: Boolean) {
        val binding = activity.binding
        // Any covers left keep the bar visible. Zero or a negative count takes the hiding branch
        // below.
        if (numCovers > 0) {
            binding.bottomBarCoverQueue.post {
                binding.bottomBarCoverQueue.visibility = View.VISIBLE
            }
            binding.bottomBarCoverQueueProgressBar.post {
                updateProgress(activity, totalCoversInitial, totalCoversInQueue, isPaused, connectedToNetwork)
            }
        } else {
            // The done state, the hiding and the counter reset sit in one posted block, so they
            // run together and in this order.
            binding.bottomBarCoverQueue.post {
                binding.bottomBarCoverQueueProgressBar.setDone()
                binding.bottomBarCoverQueue.visibility = View.GONE
                CLZApplication.instance.lazyCoverLoader.resetCounters()
            }
        }
    }

    companion object {
        fun updateProgress(activity: MainLayoutActivity, totalCoversInitial: Int, totalCoversInQueue: Int, isPaused: Boolean, connectedToNetwork: Boolean) {
            val progressBar = activity.binding.bottomBarCoverQueueProgressBar
            progressBar.setProgress(totalCoversInitial, totalCoversInQueue)
            // Pause is checked before the network. A paused queue with no connection still shows
            // "Image download paused." rather than the no-internet message.
            if (isPaused) {
                progressBar.setProgressMessage("Image download paused.")
            } else if (!connectedToNetwork) {
                progressBar.setProgressMessage("Image download paused: No internet connection.")
            } else {
                progressBar.setProgressMessage("Downloading images...")
            }
        }
    }
}
