package com.renvinia.android.service

import android.app.Service
import android.content.Context
import com.renvinia.android.AppConstants
import com.renvinia.android.entity.Collectible
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.sync.SyncableItem
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.ximpleware.NavException
import jarjar.org.apache.commons.lang3.StringUtils
import java.util.Date

abstract class CloudSyncService : Service() {
    internal val prefs: Prefs

    interface SyncQueryCallback {
        fun callback(data: String, response: CLZResponse)
    }

    interface SyncStateCallback {
        fun callback(data: SyncStateData, response: CLZResponse)
    }

    /**
     * Sync state parsed from the server's XML: the base class reads the shared fields, and this
     * class adds the meta counts.
     */
    class SyncStateData : FastSyncStateData {
        var total: Int = 0
        var updates: Int = 0
        var deletes: Int = 0

        constructor(data: String?, response: CLZResponse) : super(data, response) {
            // Every counter is reset to zero before parsing, so a missing root element, a missing
            // "meta" element or a NavException leaves total, updates and deletes at zero rather
            // than failing construction.
            total = 0
            updates = 0
            deletes = 0

            val bookMark = VTDHelp.rootBookmarkForXMLString(data)
            if (bookMark != null) {
                val navigator = VTDHelp.getNavigatorAtBookMark(bookMark)
                try {
                    // The "meta" element is searched among the root's children; the three counts
                    // are read only when it is found there.
                    if (navigator.toElement(2, "meta")) {
                        total = VTDHelp.intForTag(navigator, "total")
                        updates = VTDHelp.intForTag(navigator, "updates")
                        deletes = VTDHelp.intForTag(navigator, "deletes")
                    }
                } catch (e: NavException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Builds a multi-line dump that mixes the base-class fields with the meta counts, joined
         * with newlines.
         */
        fun description(): String {
            val lines = ArrayList<String>()
            lines.add("Sync state Data:")
            lines.add("----------------")

            lines.add(time.toString())
            lines.add("Update count: $updateCount")
            lines.add("Full sync before: $fullSyncBefore")
            lines.add("Total: $total")
            lines.add("Updates: $updates")
            lines.add("Deletes: $deletes")
            lines.add("User ID: $userID")
            lines.add("Clear count: $clearCount")
            lines.add("Down chunk size: $downChunkSize")
            lines.add("Up change chunk size: $upChangeChunkSize")
            lines.add("Up delete chunk size: $upDeleteChunkSize")

            return lines.joinToString("\n")
        }

        /**
         * Sums only the remote updates and deletes; for example updates 12 and deletes 3 give 15,
         * whatever total holds.
         */
        fun getTotalRemoteChanges(): Int {
            return updates + deletes
        }
    }

    /**
     * Supplies local data to the sync and applies server results; the suspend members report
     * failure through Result rather than by throwing.
     */
    interface SyncServiceDataDelegate {
        fun getDeletedGUIDs(): List<String>
        fun getDirtyGUIDs(): List<String>
        fun getSyncableItemForGUID(guid: String): SyncableItem
        suspend fun conflictLocal(syncItem: SyncItem, syncMeta: SyncMeta): Result<Unit>
        suspend fun addLocal(syncItem: SyncItem, syncMeta: SyncMeta, syncParameters: SyncParameters): Result<Unit>
        suspend fun updateLocal(syncItem: SyncItem, syncMeta: SyncMeta, syncParameters: SyncParameters): Result<Unit>
        /**
         * The clear flag is passed through so the implementation can treat a deletion caused by a
         * clear differently from an ordinary delete.
         */
        suspend fun deleteLocal(syncItem: SyncItem, syncMeta: SyncMeta, clear: Boolean): Result<Unit>
        fun willSendAddEditToServer(item: SyncableItem)
        suspend fun serverDidUpdate(syncableItem: SyncableItem, syncMeta: SyncMeta): Result<Unit>
        fun didReceiveErrorWhileUploadingCover(syncableItem: SyncableItem, guid: String)
        suspend fun serverDidDelete(guid: String, syncMeta: SyncMeta): Result<Unit>
        suspend fun serverDidReceiveCover(coverType: CoverUploadType, syncableItem: SyncableItem, syncMeta: SyncMeta): Result<Unit>
    }

    /**
     * Codes are grouped by hundreds: 101 to 109 are request or account failures, 201 to 208 are
     * successes, 300 and 302 are errors, and 0 marks maintenance.
     */
    enum class SyncResponseCode(val code: Int) {
        MAINTENANCE(0),

        INVALID_XML(101),
        INVALID_ACTION(102),
        INVALID_LOGIN(103),
        INVALID_SUBSCRIPTION(104),
        EXPIRED_SUBSCRIPTION(105),
        CLEANED_UP_SUBSCRIPTION(106),
        MISSING_PARAMETER(107),
        MISSING_DATA(108),
        USN_TOO_HIGH(109),

        LOGIN_SUCCESS(201),
        RESET_SUCCESS(202),
        STATE_SUCCESS(203),
        CHUNK_SUCCESS(204),
        INSERT_SUCCESS(205),
        UPDATE_SUCCESS(206),
        DELETE_SUCCESS(207),
        UPLOAD_SUCCESS(208),

        SYNC_ERROR(300),
        UPLOAD_ERROR(302),

        UNDEFINED(-1);

        companion object {
            /**
             * Does a linear search over all values; a code that no entry matches, including -1,
             * maps to UNDEFINED rather than throwing.
             */
            fun responseForCode(code: Int): SyncResponseCode {
                for (value in SyncResponseCode.values()) {
                    if (value.code == code) {
                        return value
                    }
                }
                return UNDEFINED
            }
        }
    }

    interface SyncServiceListener {
        fun syncServiceWillSync(service: CloudSyncService)
        fun syncServiceDidSync(service: CloudSyncService)
        fun syncServiceDidUpdateProgress(service: CloudSyncService, description: String, max: Int, progress: Int)
        fun additionalLog(service: CloudSyncService, message: String)
        fun syncServiceDidStopWithError(service: CloudSyncService, error: CLZResponse)
        fun syncServiceDidCancel(service: CloudSyncService)
        fun didDeleteLocal(service: CloudSyncService, guid: String)
        fun didDeleteRemote(service: CloudSyncService, guid: String)
        fun didAddLocal(service: CloudSyncService, item: Collectible)
        fun didAddRemote(service: CloudSyncService, item: Collectible)
        fun didUpdateLocal(service: CloudSyncService, item: Collectible)
        fun didUpdateLocalUdf(service: CloudSyncService)
        fun didUpdateRemoteUdf(service: CloudSyncService)
        fun didResolveConflictUdf(service: CloudSyncService)
        fun didEncounterConflict(service: CloudSyncService, item: Collectible)
        fun didUploadCover(service: CloudSyncService, item: Collectible, type: CoverUploadType)
        fun didFailOnUploadingCover(service: CloudSyncService, error: String, item: Collectible)
    }

    enum class CoverUploadType(val displayString: String) {
        FRONT("Front"),
        BACK("Back"),
        BOXSET_FRONT("Box Set Front"),
        BOXSET_BACK("Box Set Back")
    }

    enum class SyncState {
        DIFFERENT_ACCOUNT,
        FIRST_TIME_SYNC,
        OLD_PROTOCOL,
        CLOUD_RESET,
        OK
    }

    data class SyncParameters(
        val mSyncURL: String,
        private val mLastSyncDate: Date?,
        val mLastUpdateCount: Int,
        val mXMLTagName: String,
        val mXMLListTagName: String,
        val mXMLInfoTagName: String,
        val mAppVersion: String,
        private val mLastClearCount: Int,
        val mDatasetVersion: Int,
        val mCoreDataRevision: Int
    ) {
        /**
         * Builds the parameters from the stored preferences and app constants, capturing the last
         * sync date, update count and clear count as they are at this moment.
         */
        constructor(
            context: Context,
            prefs: Prefs,
            constants: AppConstants
        ) : this(
            mSyncURL = constants.getCloudV2SyncURL(),
            mLastSyncDate = prefs.lastSyncDate,
            mLastUpdateCount = prefs.lastUpdateCount,
            mXMLTagName = constants.getConnectXMLCollectibleTagString(),
            mXMLListTagName = constants.getConnectXMLListTagString(),
            mXMLInfoTagName = constants.getConnectXMLInfoTagString(),
            mAppVersion = ContextUtils.threeNumberAppVersionString(context),
            mLastClearCount = prefs.getLastClearCount(),
            mDatasetVersion = constants.getCloudV2FieldSetVersion(),
            mCoreDataRevision = constants.getCoreDataRevision()
        )

        /**
         * Only the URL, the last sync date and the counts go into this text; the tag names and the
         * app version are left out.
         */
        fun getDebugInfo(): String {
            val lines = ArrayList<String>()
            lines.add("Sync Parameters:")
            lines.add("----------------")
            lines.add("URL: ${mSyncURL ?: "no url"}")
            // When no sync has happened yet, mLastSyncDate is null and prints as "no date".
            lines.add("Last sync date: ${mLastSyncDate?.toString() ?: "no date"}")
            lines.add("Last update count: $mLastUpdateCount")
            lines.add("Last clear count: $mLastClearCount")
            lines.add("Dataset version: $mDatasetVersion")
            return lines.joinToString("\n")
        }
    }

    class SyncResponseParser : QueryExecutor.ResponseParser {
        override fun getResponseFromXml(xml: String): CLZResponse {
            // Starts from an error state with code -1, so any input that cannot be parsed is
            // reported as an error.
            var isError = true
            var code = -1
            var message = "Invalid XML Received"

            val bookMark = VTDHelp.rootBookmarkForXMLString(xml)

            if (bookMark != null) {
                val navigator = VTDHelp.getNavigatorAtBookMark(bookMark)
                try {
                    // The fields are overwritten only when a "response" element is found under the
                    // root; otherwise the preset error result is kept.
                    if (navigator.toElement(2, "response")) {
                        isError = VTDHelp.boolForTag(navigator, "iserror")
                        code = VTDHelp.intForTag(navigator, "code")
                        message = VTDHelp.textForTag(navigator, "message")
                    }
                } catch (e: NavException) {
                    e.printStackTrace()
                }
            } else if (StringUtils.isNotEmpty(xml)) {
                message = "Invalid XML Received: $xml"
            } else {
                message = "Server timeout: No data received from server"
            }

            // The raw XML is always passed along, whatever the outcome, so callers can inspect
            // what was received.
            return CLZResponse(isError, code, message, xml)
        }
    }

    class UdfChunkResponse(val udfDefinitionSet: SyncUdfDefinitionSet)
}
