package com.renvinia.android.service

import android.app.Service
import android.content.Context
import com.renvinia.android.AppConstants
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.udfUsn
import com.ximpleware.BookMark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

abstract class CloudSyncService(
    private val appConstants: AppConstants
) : Service() {
    private var mLastSycStateData: SyncStateData? = null

    internal lateinit var mLastSyncResponse: CLZResponse
    private var mMaxProgress = 0
    internal var mUpdateCount = 0

    private var isCancelled = false

    @Suppress("unused")
    enum class SyncState {
        DIFFERENT_ACCOUNT,
        FIRST_TIME_SYNC,
        OLD_PROTOCOL,
        CLOUD_RESET,
        OK
    }

    /**
     * Returns an empty list if any of the data, info, list or item tags is missing; otherwise it
     * parses every sibling item tag in document order.
     */
    private fun getSyncItemsForChunk(bookMark: BookMark, parameters: SyncParameters): MutableList<SyncItem> {
        val syncItems = mutableListOf<SyncItem>()

        val ve = VTDHelp.getNavigatorAtBookMark(bookMark)
        if (VTDHelp.toFC(ve, "data")) {
            if (VTDHelp.toFC(ve, parameters.mXMLInfoTagName)) {
                if (VTDHelp.toFC(ve, parameters.mXMLListTagName)) {
                    if (VTDHelp.toFC(ve, parameters.mXMLTagName)) {
                        while (true) {
                            val bookMarkAtCurrentPos = BookMark(ve)

                            val syncItem = SyncItem.parseSyncItem(bookMarkAtCurrentPos)
                            syncItems.add(syncItem)

                            // Moves the navigator back to this item's start, so the sibling step
                            // still works after parseSyncItem has moved the cursor.
                            bookMarkAtCurrentPos.setCursorPosition()
                            if (!VTDHelp.toNextSibling(ve)) {
                                break
                            }
                        }
                    }
                }
            }
        }
        return syncItems
    }

    private suspend fun getChanges(
        appName: String,
        prefs: Prefs,
        parameters: SyncParameters,
        shortChunks: Boolean,
        ignoreRemoteDeletes: Boolean
    ) = coroutineScope {
        val latestFastSyncStateData = getSyncState(this@CloudSyncService, appName, prefs, parameters)
        // The non-null assertion assumes getSyncState always attaches a response; a null one
        // throws here before any state is stored.
        mLastSyncResponse = latestFastSyncStateData.response!!
        mLastSycStateData = latestFastSyncStateData

        // On an error response or cancellation, progress totals are left untouched but updatesDone
        // still runs, so callers always get the completion step.
        if (mLastSyncResponse.isError || isCancelled()) {
            updatesDone(parameters, shortChunks)
            return@coroutineScope
        }

        // Progress accumulates across calls instead of being reset; deletes count toward the total
        // only when remote deletes will be applied.
        mMaxProgress += latestFastSyncStateData.updates
        if (!ignoreRemoteDeletes) {
            mMaxProgress += latestFastSyncStateData.deletes
        }

        val currentUpdateCount = parameters.mLastUpdateCount
        val currentUdfUpdateCount = prefs.udfUsn
        // A mismatch in either counter triggers a download; if both match, nothing is fetched and
        // only updatesDone runs.
        if (latestFastSyncStateData.updateCount != currentUpdateCount ||
            latestFastSyncStateData.udfUpdateCount != currentUdfUpdateCount) {
            mUpdateCount = currentUpdateCount

            // UDF changes are only pulled for dataset versions newer than the last field set
            // before UDF support, and only when the server's UDF count is ahead of the stored one.
            if (parameters.mDatasetVersion > appConstants.getLastCloudV2FieldSetVersionBeforeUdf() &&
                currentUdfUpdateCount < latestFastSyncStateData.udfUpdateCount) {

                // The downloader fills the channel on the IO dispatcher, the processor drains it.
                val channel = Channel<List<SyncItem>>(1)

                var downloadCount = prefs.udfUsn

                val jobs = mutableListOf<Job>()
                coroutineScope {
                    jobs += launch(Dispatchers.IO) {
                        udfDownloader(
                            downloadCount,
                            latestFastSyncStateData,
                            parameters,
                            channel
                        )
                    }
                    jobs += launch(Dispatchers.Default) {
                        udfProcessor(channel)
                    }
                }
                // The launching scope above already waits for both children before returning, so
                // these joins return at once; the processor only ends when the downloader closes
                // the channel or the scope is cancelled.
                jobs.forEach { it.join() }
            }

            // The regular update pass runs only after the UDF pass has finished, and is skipped
            // when that pass cancelled the sync, hit an error response, or the local count already
            // matches the server's.
            if (!isCancelled() && !mLastSyncResponse.isError && mUpdateCount < latestFastSyncStateData.updateCount) {

                val channel = Channel<List<SyncItem>>(1)
                val jobs = mutableListOf<Job>()
                coroutineScope {
                    jobs += launch(Dispatchers.IO) {
                        downloader(
                            latestFastSyncStateData,
                            prefs,
                            parameters,
                            shortChunks,
                            channel
                        )
                    }
                    jobs += launch(Dispatchers.Default) {
                        processor(
                            channel,
                            parameters,
                            ignoreRemoteDeletes
                        )
                    }
                }
                jobs.forEach { it.join() }
            }
        }

        updatesDone(parameters, shortChunks)
    }

    suspend fun getFastSyncState(
        context: Context,
        appName: String,
        prefs: Prefs,
        parameters: SyncParameters
    ): FastSyncStateData {
        return Companion.getFastSyncState(
            context,
            appName,
            prefs,
            parameters
        )
    }

    suspend fun getSyncState(
        context: Context,
        appName: String,
        prefs: Prefs,
        parameters: SyncParameters
    ): SyncStateData {
        return Companion.getSyncState(
            context,
            appName,
            prefs,
            parameters
        )
    }

    fun getSyncStateAnalysis(
        appName: String,
        currentUpdateCount: Int,
        currentUdfUpdateCount: Int,
        latestFastSyncStateData: FastSyncStateData
    ): SyncState {
        return Companion.getSyncStateAnalysis(
            appName,
            currentUpdateCount,
            currentUdfUpdateCount,
            latestFastSyncStateData
        )
    }
}
