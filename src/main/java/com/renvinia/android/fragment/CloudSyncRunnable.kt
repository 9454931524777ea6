/*
 * Dispatches run() to one of the fragment's numbered tasks by classId; any other id runs the sync
 * service listener's task.
 */
package com.renvinia.android.fragment

// Shared runnable; classId selects which fragment task is run.
internal class CloudSyncRunnable(private val fragment: CloudSyncFragment, private val classId: Int) : Runnable {
    override fun run() {
        when (classId) {
            0 -> CloudSyncFragment.runTask0(fragment)
            1 -> CloudSyncFragment.runTask1(fragment)
            2 -> CloudSyncFragment.runTask2(fragment)
            3 -> CloudSyncFragment.runTask3(fragment)
            else -> CloudSyncSyncServiceListener.runTask(fragment)
        }
    }
}
