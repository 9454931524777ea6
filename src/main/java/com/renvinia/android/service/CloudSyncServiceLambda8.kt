/*
 * Listener callback carrying a payload. A classId of 0 casts it to UdfDefinitionBase and any other
 * value casts it to SyncUdfDefinitionSet; the matching static handler then gets the service, the
 * payload and the listener.
 */
package com.renvinia.android.service

import com.renvinia.android.entity.UdfDefinitionBase

internal class CloudSyncServiceLambda8(private val service: CloudSyncService, private val payload: Any?, private val classId: Int) :
    Function1<CloudSyncService.SyncServiceListener, Unit> {

    override fun invoke(it: CloudSyncService.SyncServiceListener) {
        when (classId) {
            0 -> CloudSyncService.runUdfBaseListener(service, payload as UdfDefinitionBase, it)
            else -> CloudSyncService.runSetListener(service, payload as SyncUdfDefinitionSet, it)
        }
    }

}
