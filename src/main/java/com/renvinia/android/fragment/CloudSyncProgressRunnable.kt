/*
 * Holds a snapshot of cover queue progress and, when run, hands it to the progress updater of the
 * sync fragment or the main activity. Callers post it to a view, so the update runs on that view's
 * thread.
 */
package com.renvinia.android.fragment

import com.renvinia.android.activity.MainLayoutActivity
import com.renvinia.android.activity.MainLayoutActivityLazyCoverListener

// Posts a cover download progress update; classId selects the fragment or the main activity as target.
internal class CloudSyncProgressRunnable(private val target: Any, private val totalCoversInitial: Int, private val totalCoversInQueue: Int, private val isPaused: Boolean, private val connectedToNetwork: Boolean, private val classId: Int) : Runnable {
    override fun run() {
        when (classId) {
            // Any classId other than 0 treats target as the main activity.
            0 -> CloudSyncFragmentLazyListener.updateProgress(target as CloudSyncFragment, totalCoversInitial, totalCoversInQueue, isPaused, connectedToNetwork)
            else -> MainLayoutActivityLazyCoverListener.updateProgress(target as MainLayoutActivity, totalCoversInitial, totalCoversInQueue, isPaused, connectedToNetwork)
        }

    }
}
