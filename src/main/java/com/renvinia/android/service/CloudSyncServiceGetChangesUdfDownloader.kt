/*
 * Fetches UDF definition chunks from the service and sends each one into udfChannel, closing the
 * channel on any exit so its consumer stops. The position lives in the shared fromUdfUsn holder,
 * so the caller can see how far the download got.
 */
package com.renvinia.android.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

internal class CloudSyncServiceGetChangesUdfDownloader(private val service: CloudSyncService,
                                                        private val fromUdfUsn: Ref.IntRef,
                                                        private val syncStateData: CloudSyncService.SyncStateData,
                                                        private val parameters: CloudSyncService.SyncParameters,
                                                        private val udfChannel: Channel<CloudSyncService.UdfChunkResponse>) {

    suspend fun download(scope: CoroutineScope) {
        try {
            while (scope.isActive && !service.isCancelled && !service.mLastSyncResponse.isError && (fromUdfUsn.element < syncStateData.udfUpdateCount)) {
                val chunk = service.fetchUdfSyncChunk(fromUdfUsn.element, parameters)

                chunk?.let {
                    // Updated before sending, so the next fetch starts at this set's USN. The loop
                    // ends when the USN reaches udfUpdateCount or no chunk comes back.
                    fromUdfUsn.element = it.udfDefinitionSet.usn
                    udfChannel.send(it)
                } ?: break
            }
        } finally {
            udfChannel.close()
        }
    }

}
