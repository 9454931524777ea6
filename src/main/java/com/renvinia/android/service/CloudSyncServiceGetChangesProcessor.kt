/*
 * Drains itemChannel and hands each chunk's items and metadata to service.processSyncItems in
 * arrival order. process returns once the producer has closed the channel and it is empty.
 */
package com.renvinia.android.service

import kotlinx.coroutines.channels.Channel

internal class CloudSyncServiceGetChangesProcessor(
    private val itemChannel: Channel<CloudSyncService.ChunkResponse>,
    private val service: CloudSyncService,
    private val parameters: CloudSyncService.SyncParameters,
    private val ignoreRemoteDeletes: Boolean
) {

    suspend fun process() {
        for (response in itemChannel) {
            service.processSyncItems(response.syncItems, response.syncMeta, parameters, ignoreRemoteDeletes)
        }
    }

}
