/*
 * Fetches change chunks from the service and sends each one into itemChannel, where a consumer
 * reads them until the channel is closed. fromUsn starts at service.mUpdateCount and, after each
 * chunk, becomes the last item's USN, or the chunk's high USN when the chunk has no items.
 */
package com.renvinia.android.service

import com.renvinia.android.util.Prefs
import com.renvinia.android.util.udfUsn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive

internal class CloudSyncServiceGetChangesDownloader(
    private val service: CloudSyncService,
    private val syncStateData: CloudSyncService.SyncStateData,
    private val prefs: Prefs,
    private val parameters: CloudSyncService.SyncParameters,
    private val shortChunks: Boolean,
    private val itemChannel: Channel<CloudSyncService.ChunkResponse>
) {

    suspend fun download(scope: CoroutineScope) {
        try {
            var fromUsn = service.mUpdateCount

            while (scope.isActive && !service.isCancelled && !service.mLastSyncResponse.isError && fromUsn < syncStateData.updateCount) {
                val udfUsn = prefs.udfUsn

                // Saved so that a chunk which leaves the USN unchanged (for example 500 to 500)
                // ends the loop instead of fetching the same range forever.
                val previousUsn = fromUsn
                val chunk = service.fetchSyncChunk(fromUsn, udfUsn, syncStateData, parameters, shortChunks)
                chunk?.let {
                    itemChannel.send(it)
                    fromUsn = if (it.syncItems.isNotEmpty()) {
                        it.syncItems.last().usn
                    } else {
                        it.syncMeta.chunkHighUSN
                    }
                } ?: break // End, if no chunk was received
                // Stop when the chunk did not advance the USN
                if (fromUsn <= previousUsn) break
            }
        } finally {
            // Closing here on every exit path, including errors and cancellation, ends the
            // consumer's loop over the channel.
            itemChannel.close()
        }
    }

}
