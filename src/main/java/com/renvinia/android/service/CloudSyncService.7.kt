package com.renvinia.android.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.renvinia.CLZStringUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.entity.Collectible
import com.renvinia.android.iap.License
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.sync.CoverDownloadDelegate
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import jarjar.org.apache.commons.lang3.StringUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class CloudSyncService : Service() {

	private val serviceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    interface FastSyncStateCallback {

        fun callback(fastSyncStateData: FastSyncStateData, response: CLZResponse)
    }

    abstract class SyncCancelCallback {
        abstract fun callback()
    }

    enum class SyncState {
        DIFFERENT_ACCOUNT,
        FIRST_TIME_SYNC,
        OLD_PROTOCOL,
        CLOUD_RESET,
        OK
    }

    enum class CoverUploadType(val displayString: String) {
        FRONT("Front"),
        BACK("Back"),
        BOXSET_FRONT("Box Set Front"),
        BOXSET_BACK("Box Set Back")
    }

    private val mBinder: IBinder = object : Binder() {
        val service: CloudSyncService
            get() = this@CloudSyncService
    }

    private val mMainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Null when the subclass does not implement the delegate; start then does nothing.
     */
    private val mSyncServiceDataDelegate: SyncServiceDataDelegate? = this as? SyncServiceDataDelegate
    private var license: License? = null

    private var mProgress = 0
    private var mMaxProgress = 0
    private var mCancelsSilently = false
    val isCancelled: Boolean
        get() = isCancelledInternal
    private var isCancelledInternal = false
    /**
     * Volatile so the running flag written in start is seen by callers on other threads.
     */
    @Volatile
    private var isRunningInternal = false
	val isRunning: Boolean
        get() = isRunningInternal
    private var localChangesProcessedInternal = 0
	val localChangesProcessed: Int
        get() = localChangesProcessedInternal
    private var mLastSyncResponse: CLZResponse? = null
    private var remoteChangesProcessedInternal = 0
    val remoteChangesProcessed: Int
        get() = remoteChangesProcessedInternal
    val prefs: Prefs by lazy { Prefs.from(this) }
    val database: Database by lazy { Database.fromContext(this) }
    private val appConstants: AppConstants by lazy { AppConstants.from(this) }
    private val mSyncServiceListeners: MutableSet<SyncServiceListener> = mutableSetOf()
    private val mSyncCancelCallbacks: Queue<SyncCancelCallback?> = LinkedList()

    class ChunkResponse(
        val syncItems: List<SyncItem>,
        val syncMeta: SyncMeta
    )

    private fun writeToLog(line: String) {
    }

    fun addSyncServiceListener(syncServiceListener: SyncServiceListener) {
        mSyncServiceListeners.add(syncServiceListener)
    }

    /**
     * Posts to the main looper, so the callback runs later even when called from the main thread.
     */
    fun callOnListeners(callback: (CloudSyncService) -> Unit) {
        mMainThreadHandler.post { callback(this) }
    }

    fun cancel(silently: Boolean, syncCancelCallback: SyncCancelCallback?) {
        // Cancelling only sets a flag, so the callback is queued to run once the running sync
        // stops; with nothing running it fires at once on the caller's thread.
        if (isRunningInternal) {
            mSyncCancelCallbacks.add(syncCancelCallback)
            // The last caller's silent flag wins when several cancels arrive during one sync.
            mCancelsSilently = silently
            cancel()
        } else {
            syncCancelCallback?.callback()
        }
    }

    abstract fun getCoverDownloadDelegate(): CoverDownloadDelegate

    open fun getCoreDataBookMark(bm: BookMark, syncParameters: SyncParameters): BookMark? {
        val vn: VTDNav = VTDHelp.getNavigatorAtBookMark(bm)
        // Walks down coredata, then the info, list and item tags as first children; any missing
        // level gives null.
        if (VTDHelp.toFC(vn, "coredata") && VTDHelp.toFC(
                vn,
                syncParameters.mXMLInfoTagName
            ) && VTDHelp.toFC(vn, syncParameters.mXMLListTagName) && VTDHelp.toFC(
                vn,
                syncParameters.mXMLTagName
            )
        ) {
            // A fresh bookmark at the item element, leaving the caller's bookmark as it was.
            return BookMark(vn)
        }
        return null
    }

    abstract fun getCoreUpdateSettings(
		updateFromCoreType: Collectible.UpdateFromCoreType?,
		forUpdate: Boolean
    ): CoreUpdateSettings?

    abstract fun getNewCoverRequest(
        fullResLargeCoverURL: String,
        coverType: CoverType?,
        databaseId: Long,
        collectible: Collectible
    ): LazyCoverLoader.CoverRequest?

    abstract fun getUdfDefinitionXmlPath(): String?

    abstract fun processBoxSetCovers(collectible: Collectible, serverCollectible: SyncItem?)

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        initCoverDownloadDelegate()
    }

    abstract fun initCoverDownloadDelegate()

    override fun onDestroy() {
        super.onDestroy()
		serviceScope.coroutineContext.cancel()
    }

    abstract fun appendAdditionalGetChunkXml(xml: XMLStringBuilder?)

    fun removeSyncServiceListener(syncServiceListener: SyncServiceListener?) {
        mSyncServiceListeners.remove(syncServiceListener)
    }

    fun resetCancelled() {
        isCancelledInternal = false
    }

	fun start(syncParameters: SyncParameters, shortChunks: Boolean, license: License, ignoreRemoteDeletes: Boolean) {
		// A second start while a sync runs is ignored, as is a start on a subclass that does not
		// implement SyncServiceDataDelegate.
		if (mSyncServiceDataDelegate == null || isRunningInternal) {
			return
		}
		this.license = license
		localChangesProcessedInternal = 0
		remoteChangesProcessedInternal = 0
		isCancelledInternal = false
		mCancelsSilently = false
		isRunningInternal = true
		mProgress = 0
		mMaxProgress = 0

		// Maximum progress is the count of dirty plus deleted items, e.g. 5 dirty and 2 deleted
		// give 7 steps.
		mMaxProgress += mSyncServiceDataDelegate.dirtyGUIDs.size
		mMaxProgress += mSyncServiceDataDelegate.deletedGUIDs.size

		// Starts from a success response so a sync with nothing failing reports success.
		mLastSyncResponse = CLZResponse.genericSuccessfulResponse()
		// Listeners hear about the sync before the coroutine is launched, on the calling thread.
		for (listener in mSyncServiceListeners) {
			listener.syncServiceWillSync(this)
		}

		val helper = database.helper
		helper.enableLookupItemCache()

		// Runs on the main dispatcher; the supervisor job keeps one failed sync from cancelling
		// the scope, and onDestroy cancels it.
		serviceScope.launch {
			getChanges(appConstants.connectUtilAppName, prefs, syncParameters, shortChunks, ignoreRemoteDeletes)
		}
	}

	fun cancel() {
        isCancelledInternal = true
    }

    companion object {

        private suspend fun getResultXML(
            context: Context,
            applicationName: String?,
            currentPrefs: Prefs?,
            query: String,
            syncParameters: SyncParameters
        ): CLZResponse {
            return QueryExecutor.mangledQuery(
				context,
				applicationName,
				currentPrefs,
				syncParameters.mSyncURL,
				CLZStringUtils.stripIllegalCharactersForXml10(query),
				SyncResponseParser()
			)
        }

        /**
         * Closes the data and renvinia elements that xmlMeta leaves open; call once per builder.
         */
        fun closeXML(xml: XMLStringBuilder): String {
            xml.append("</data></collectorz>")
            return xml.toString()
        }

        @JvmStatic
        suspend fun getFastSyncState(
            context: Context,
            applicationName: String?,
            currentPrefs: Prefs?,
            syncParameters: SyncParameters
        ): FastSyncStateData {
            // The afterusn tag asks for state after the local update count.
            val query = xmlMeta("getfastsyncstate", syncParameters)
            query.appendWithTagName(syncParameters.mLastUpdateCount, "afterusn")

            val response = getResultXML(
				context,
				applicationName,
				currentPrefs,
				closeXML(query),
				syncParameters
			)

            return FastSyncStateData(response.result, response)
        }

        @JvmStatic
        suspend fun getSyncState(
            context: Context,
            applicationName: String?,
            currentPrefs: Prefs?,
            syncParameters: SyncParameters?
        ): SyncStateData {
            // Throws when syncParameters is null despite the nullable type.
            val query = xmlMeta("getsyncstate", syncParameters!!)
            query.appendWithTagName(syncParameters.mLastUpdateCount, "afterusn")

            val response = getResultXML(
				context,
				applicationName,
				currentPrefs,
				closeXML(query),
				syncParameters
			)

            return SyncStateData(response.result, response)
        }

        fun getSyncStateAnalysis(userID: String?, localUpdateCount: Int, localClearCount: Int, remoteData: FastSyncStateData): SyncState {
            var remoteUpdateCount = remoteData.updateCount

            // Checked first so a mismatched account wins over every other state. Skipped when no
            // local user is known or the remote side has no changes yet, so an empty cloud under
            // another account is not flagged.
            if (StringUtils.isNotEmpty(userID) && !CLZStringUtils.equalsCaseInsensitive(userID, remoteData.userID) && remoteUpdateCount > 0) {
                return SyncState.DIFFERENT_ACCOUNT
            }

            // A local update count of -1 marks a device that has never synced; with an empty cloud
            // (remote count 0) this is a first sync.
            if (localUpdateCount == -1 && remoteUpdateCount == 0) {
                return SyncState.FIRST_TIME_SYNC
            }

            // Never-synced device but the cloud already holds changes: classified as the old
            // protocol case rather than a first sync.
            if (localUpdateCount == -1 && remoteUpdateCount > 0) {
                return SyncState.OLD_PROTOCOL
            }

            // A local clear count of 0 or less skips the reset check; otherwise a remote clear
            // count above the local one, e.g. local 2 and remote 3, means the cloud was reset
            // since the last sync.
            if (localClearCount > 0) {
                if (localClearCount < remoteData.clearCount) {
                    return SyncState.CLOUD_RESET
                }
            }

            return SyncState.OK
        }

        suspend fun resetCLZCloudDBWithParameters(context: Context, applicationName: String?, currentPrefs: Prefs?, syncParameters: SyncParameters?): CLZResponse? {
            val sb = xmlMeta("reset", syncParameters!!)
            return getResultXML(context, applicationName, currentPrefs, closeXML(sb), syncParameters)
        }

        private fun timeToString(oldDate: Date?): String {
            return oldDate?.toString() ?: ""
        }

        private fun parseServerDate(dateValue: String): Date? {
            // Server dates use this fixed pattern; a new formatter each call since
            // SimpleDateFormat is not thread safe. Unparseable input returns null.
            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            try {
                return formatter.parse(dateValue)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Returns a builder with meta filled in and the data element left open, so callers append
         * their payload and then use closeXML.
         */
        fun xmlMeta(action: String?, syncParameters: SyncParameters): XMLStringBuilder {
            val xml = XMLStringBuilder()

            xml.appendDeclaration()
            xml.append("<renvinia>")
            xml.append("<meta>")

            xml.appendWithTagName(action, "action")
            xml.appendWithTagName(syncParameters.mAppVersion, "appversion")
            xml.appendWithTagName(syncParameters.mDatasetVersion, "datasetversion")
            xml.appendWithTagName(syncParameters.mCoreDataRevision, "coredatarevision")

            xml.appendWithTagName("android", "os")

            // The user element is sent empty.
            xml.append("<user>")
            xml.append("</user>")

            xml.append("</meta>")
            xml.append("<data>")
            return xml
        }
    }
}
