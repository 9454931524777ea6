/*
 * Listener callback that passes the service, its stored SyncUdfDefinition and the listener to one
 * of three static handlers. A classId of 0 or 1 picks the first or second, and any other value
 * picks the third.
 */
package com.renvinia.android.service

internal class CloudSyncServiceLambda9(private val service: CloudSyncService, private val definition: SyncUdfDefinition, private val classId: Int) :
    Function1<CloudSyncService.SyncServiceListener, Unit> {

    override fun invoke(it: CloudSyncService.SyncServiceListener) {
        when (classId) {
            0 -> CloudSyncService.runDefinitionLambda0(service, definition, it)
            1 -> CloudSyncService.runDefinitionLambda1(service, definition, it)
            else -> CloudSyncService.runDefinitionLambda2(service, definition, it)
        }
    }

}
