/*
 * Applies each UDF definition set from the channel in arrival order, suspending between chunks and
 * returning once the channel is closed and drained.
 */
package com.renvinia.android.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

suspend fun CoroutineScope.processUdfChunks(
    cloudSyncService: CloudSyncService,
    udfChannel: Channel<CloudSyncService.UdfChunkResponse>,
) {
    for (chunkResponse in udfChannel) {
        cloudSyncService.processUdfDefinitionSet(chunkResponse.udfDefinitionSet)
    }
}
