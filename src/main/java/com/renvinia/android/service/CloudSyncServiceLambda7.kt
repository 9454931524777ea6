/*
 * Listener callback that forwards the service and the listener to one of two static handlers: the
 * first when classId is 0, the second otherwise.
 */
package com.renvinia.android.service

internal class CloudSyncServiceLambda7(private val service: CloudSyncService, private val classId: Int) : Function1<CloudSyncService.SyncServiceListener, Unit> {

    override fun invoke(it: CloudSyncService.SyncServiceListener) {
        when (classId) {
            0 -> CloudSyncService.runListenerLambda0(service, it)
            else -> CloudSyncService.runListenerLambda1(service, it)
        }
    }

}
