/*
 * Runnable that maps classId to one static handler taking only the service. Values 0 through 6 go
 * to CloudSyncService handlers, and any other value, including negatives, goes to
 * CloudSyncServiceDataDelegate.runLambda9.
 */
package com.renvinia.android.service

internal class CloudSyncServiceLambda1(private val service: CloudSyncService, private val classId: Int) : Runnable {

    override fun run() {
        when (classId) {
            0 -> CloudSyncService.runLambda2(service)
            1 -> CloudSyncService.runLambda3(service)
            2 -> CloudSyncService.runLambda4(service)
            3 -> CloudSyncService.runLambda5(service)
            4 -> CloudSyncService.runLambda6(service)
            5 -> CloudSyncService.runLambda7(service)
            6 -> CloudSyncService.runLambda8(service)
            else -> CloudSyncServiceDataDelegate.runLambda9(service)
        }
    }

}
