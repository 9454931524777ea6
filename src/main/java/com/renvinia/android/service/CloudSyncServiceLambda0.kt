/*
 * Runnable that calls a static CloudSyncService handler chosen by classId. A value of 0 passes
 * payload as a listener callback, and any other value passes it as a CLZResponse.
 */
package com.renvinia.android.service

import com.renvinia.android.util.CLZResponse

internal class CloudSyncServiceLambda0(private val service: CloudSyncService, private val payload: Any?, private val classId: Int) : Runnable {

    override fun run() {
        when (classId) {
            0 -> CloudSyncService.runLambda0(service, payload as Function1<CloudSyncService.SyncServiceListener, Unit>)
            else -> CloudSyncService.runLambda1(service, payload as CLZResponse)
        }
    }

}
