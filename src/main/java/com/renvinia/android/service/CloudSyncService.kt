package com.renvinia.android.service

import android.app.Service
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.iap.License
import com.renvinia.android.prefill.PrefillOptionProvider
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.ximpleware.BookMark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.HashSet
import java.util.LinkedList
import java.util.Queue

abstract class CloudSyncService : Service() {

	class ChunkResponse(val syncItems: List<SyncItem>, syncMeta: SyncMeta) {
		val syncMeta = syncMeta
	}

	inner class ServiceBinder : Binder() {
		fun getService(): CloudSyncService = this@CloudSyncService
	}

	abstract class SyncCancelCallback {
		abstract fun callback()
	}

	class UdfChunkResponse(val udfDefinitionSet: SyncUdfDefinitionSet)

	private var isCancelled = false
	/**
	 * Volatile so the running flag is seen across the coroutine threads and the main thread.
	 */
	@Volatile
	private var isRunning = false
	private var license: License? = null
	private var localChangesProcessed = 0
	private var mCancelsSilently = false
	private var mLastSycStateData: SyncStateData? = null
	private var mMaxProgress = 0
	private var mProgress = 0
	private var mUpdateCount = 0
	private var remoteChangesProcessed = 0

	private val prefillOptionProvider: PrefillOptionProvider = CLZApplication.instance.prefillOptionProvider
	private val sortOptionProvider: SortOptionProvider = CLZApplication.instance.sortOptionProvider
	private val folderProvider: FolderProvider = CLZApplication.instance.folderProvider
	private val database: Database = CLZApplication.instance.database
	private val prefs: Prefs = CLZApplication.instance.prefs
	private val iapHelper: IapHelper = CLZApplication.instance.iapHelper
	private val filePathHelper: FilePathHelper = CLZApplication.instance.filePathHelper
	private val appConstants: AppConstants = CLZApplication.instance.appConstants
	private val lazyCoverLoader: LazyCoverLoader = CLZApplication.instance.lazyCoverLoader

	private var mLastSyncResponse: CLZResponse = CLZResponse.genericSuccessfulResponse()
	private var mIncrementalSyncFromUSN = -1
	private val mSyncServiceListeners: MutableSet<SyncServiceListener> = HashSet()
	private val mSyncCancelCallbacks: Queue<SyncCancelCallback> = LinkedList()
	/**
	 * SupervisorJob keeps one failed child coroutine from cancelling the rest of the service
	 * scope.
	 */
	private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
	private val mMainThreadHandler = Handler()
	private val mBinder: IBinder = ServiceBinder()

	init {
		Log.d("Sync", "Service init: $this")
	}

	private val mSyncServiceDataDelegate: SyncServiceDataDelegate = object : SyncServiceDataDelegate {
	}

	/**
	 * Listeners are only iterated on the main thread, and each call runs later, not before this
	 * method returns.
	 */
	private fun callOnListeners(function: (SyncServiceListener) -> Unit) {
		mMainThreadHandler.post {
			for (listener in mSyncServiceListeners) {
				function(listener)
			}
		}
	}

	private suspend fun fetchSyncChunk(afterUsn: Int, udfAfterUsn: Int, data: SyncStateData,
									   parameters: SyncParameters, useMinChunk: Boolean): ChunkResponse? {
		val builder = xmlMeta("getsyncchunk", parameters)
		builder.appendWithTagName(afterUsn, "afterusn")
		// useMinChunk asks for at most 10 items instead of the configured down chunk size.
		builder.appendWithTagName(if (useMinChunk) 10 else data.downChunkSize, "max")
		builder.appendWithTagName(udfAfterUsn, "udfafterusn")
		builder.appendWithTagName(prefs.currentClzCurrency.currencyCode, "currency")

		appendAdditionalGetChunkXml(builder)
		val xmlString = closeXML(builder)
		val response = getResultXML(this, appConstants.connectUtilAppName, prefs, xmlString.toString(), parameters)
		// Stored before any parsing so that a null return can be explained by finishUp through
		// mLastSyncResponse.
		mLastSyncResponse = response
		if (response.isError()) {
			return null
		} else if (response.getResult() == null) {
			return null
		}
		val result = response.getResult()!!
		val bookMapUU = VTDHelp.rootBookmarkForXMLString(result) ?: return null

		val syncItems = getSyncItemsForChunk(bookMapUU, parameters)

		val syncMeta = SyncMeta.parseSyncMeta(bookMapUU)

		// The last item in the chunk must carry the chunk's reported high USN
		val highSyncItem = syncItems.lastOrNull()
		// An empty chunk has no last item, so it falls back to the reported high USN and therefore
		// always passes the check below.
		val highUSN = highSyncItem?.usn ?: run { syncMeta.chunkHighUSN }

		// A mismatch means the server's chunk metadata disagrees with its items; the error is
		// recorded in mLastSyncResponse so finishUp reports it to listeners instead of treating
		// the null as a silent stop.
		if (highUSN != syncMeta.chunkHighUSN) {
			mLastSyncResponse = CLZResponse(
					true,
					-1,
					"There was a problem syncing with CLZ Cloud. Please contact support.",
					response.getResult(),
			)
			return null
		}

		return ChunkResponse(syncItems, syncMeta)
	}

	private suspend fun fetchUdfSyncChunk(afterUsn: Int, parameters: SyncParameters): UdfChunkResponse? {
		val builder = xmlMeta("getudf", parameters)
		builder.appendWithTagName(afterUsn, "afterusn")

		val xmlString = closeXML(builder)

		val response = getResultXML(this, appConstants.connectUtilAppName, prefs, xmlString.toString(), parameters)
		mLastSyncResponse = response

		if (response.isError()) {
			return null
		} else if (response.getResult() == null) {
			return null
		}
		val result = response.getResult()!!

		val bookMapUU = VTDHelp.rootBookmarkForXMLString(result) ?: return null

		val nav = bookMapUU.vn1

		var updateCount = 0

		// The update count stays 0 when the meta element is missing.
		VTDHelpKt.getIntForPath(nav, "meta/updatecount")?.let {
			updateCount = it
		}
		// Reading the update count moves the navigator, so the cursor is reset to the root before
		// navigating to the UDF definitions.
		bookMapUU.setCursorPosition()

		if (!VTDHelpKt.navigateToPath(nav, getUdfDefinitionXmlPath())) {
			mLastSyncResponse = CLZResponse(true, -1, "Could not read UDF definitions", response.getResult())
			return null
		}

		val mark = BookMark(nav)
		val resp = SyncUdfDefinitionSet.parseUdfDefinitionSet(mark, updateCount)

		return when (resp) {
			is UdfParseResult.Success -> UdfChunkResponse(resp.value)
			is UdfParseResult.Failure -> {
				mLastSyncResponse = CLZResponse(true, -1, resp.message, response.getResult())
				null
			}
		}
	}

	private fun finishUp() {
		if (!isRunning) {
			Log.d("Error", "stop maar")
		}
		// Exactly one outcome is reported: a cancel wins over an error, and an error wins over
		// success.
		if (!mCancelsSilently) {
			when {
				isCancelled -> {
					mMainThreadHandler.post {
						mSyncServiceListeners.forEach {
							it.syncServiceDidCancel(this)
						}
					}
				}

				mLastSyncResponse.isError() -> {
					// Captured now because mLastSyncResponse is reset below, before the posted
					// block runs.
					val response = mLastSyncResponse
					mMainThreadHandler.post {
						mSyncServiceListeners.forEach {
							it.syncServiceDidStopWithError(this, response)
						}
					}
				}

				else -> {
					mMainThreadHandler.post {
						mSyncServiceListeners.forEach {
							it.syncServiceDidSync(this)
						}
					}
				}
			}
		}
		// Every queued cancel callback is drained and run once on the main thread, after the
		// listener notifications posted above.
		mMainThreadHandler.post {
			while (true) {
				mSyncCancelCallbacks.poll()?.callback() ?: break
			}
		}
		database.helper.disableLookupItemCache()
		// State is reset only after the notifications are posted, so the next sync starts with a
		// successful response, no state data and no incremental USN.
		isRunning = false
		mLastSyncResponse = CLZResponse.genericSuccessfulResponse()

		mLastSycStateData = null
		// -1 marks that no incremental sync start USN is set.
		mIncrementalSyncFromUSN = -1
	}
}
