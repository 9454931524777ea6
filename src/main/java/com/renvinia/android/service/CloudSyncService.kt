/*
 * Runs a two-way sync between the local collection database and a remote server over XML requests,
 * as an Android bound service whose work runs in its own coroutine scope. start() resets the run
 * state and launches getChanges, which fetches the server's sync state and then downloads in two
 * channel pipelines: UDF definition sets first, then item chunks, which processSyncItems and
 * processUdfDefinitionSet apply locally. getChanges always ends in updatesDone, which uploads the
 * dirty UDF set, changed items with their covers and local deletes, and then calls finishUp to
 * report to listeners and reset. Fields such as mLastSyncResponse, mUpdateCount, the progress
 * counters and the cancel flag carry errors and progress between these stages, and the stages test
 * them to stop early. Listener callbacks are mostly posted to the main thread, and subclasses
 * supply cover handling, extra chunk XML and the path of the UDF XML.
 */
package com.renvinia.android.service

import com.renvinia.android.util.setUdfUsn

import com.renvinia.android.util.setUdfIsDirty

import com.renvinia.android.util.setUdfCustomName

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.google.inject.Inject
import com.renvinia.CLZStringUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.addUdfDefinition
import com.renvinia.android.database.getNewUdfDefinition
import com.renvinia.android.database.removeUdfDefinition
import com.renvinia.android.database.updateUdfDefinition
import com.renvinia.android.debugLog
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.iap.License
import com.renvinia.android.prefill.PrefillOptionProvider
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.sync.CoverDownloadDelegate
import com.renvinia.android.sync.SyncItem
import com.renvinia.android.sync.SyncableItem
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.MimeUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelp.intForTag
import com.renvinia.android.util.VTDHelp.navigatorInRootForXMLString
import com.renvinia.android.util.VTDHelp.textForTag
import com.renvinia.android.util.VTDHelp.toFC
import com.renvinia.android.util.VTDHelp.toNextSibling
import com.renvinia.android.util.VTDHelpKt
import com.renvinia.android.util.udfCustomName
import com.renvinia.android.util.udfIsDirty
import com.renvinia.android.util.udfUsn
import com.renvinia.appendOpenTag
import com.ximpleware.BookMark
import com.ximpleware.NavException
import com.ximpleware.VTDNav
import java.io.File
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.collections4.ListUtils
import org.apache.commons.io.FileUtils
import org.apache.commons.lang3.StringUtils

/**
 * Abstract bound service that holds all the state of one sync run in its fields, so start()
 * refuses a second run while isRunningInternal is set. Subclasses provide the cover download
 * delegate, core update settings, cover requests, the UDF XML path, box set cover handling and
 * extra chunk request XML.
 */
abstract class CloudSyncService : Service() {

	/**
	 * One downloaded change chunk, holding the parsed items in document order and the chunk's meta
	 * block. fetchSyncChunk builds one only after checking the last item's USN against the meta's
	 * chunkhighusn.
	 */
	class ChunkResponse(val syncItems: List<SyncItem>, syncMeta: SyncMeta) {
		val syncMeta = syncMeta
	}

	/**
	 * Set by start() for each run. processSyncItems treats a null license the same as free mode,
	 * so remote additions are refused once the local collectible count reaches the free-mode
	 * limit.
	 */
	private var license: License? = null
	/**
	 * Reset to zero by start(). The setter is internal, so only code in this module updates it,
	 * while listeners can read it.
	 */
	var localChangesProcessed = 0
		internal set
	/**
	 * When true, finishUp skips the cancel, error and success listener callbacks but still runs
	 * the queued cancel callbacks. cancel(silently, …) sets it and start() clears it.
	 */
	private var mCancelsSilently = false
	/**
	 * Holds the state reply stored by getChanges. updatesDone reads its upload and delete chunk
	 * sizes with !!, so updatesDone may only run after getChanges has stored it. finishUp clears
	 * it at the end of each run.
	 */
	private var mLastSycStateData: SyncStateData? = null
	/**
	 * mMaxProgress is the progress bound. start() seeds it with the dirty and deleted GUID counts,
	 * and getChanges adds the remote update count and, unless remote deletes are ignored, the
	 * remote delete count.
	 */
	private var mMaxProgress = 0
	/**
	 * mProgress counts the items handled so far: applied or skipped remote items, uploaded items
	 * and sent deletes. It goes to listeners together with mMaxProgress.
	 */
	private var mProgress = 0
	/**
	 * The highest server update count known during the run. getChanges seeds it from the
	 * parameters, processSyncItems raises it to each chunk's high USN, and updatesDone overwrites
	 * it with counts reported by the server after uploads.
	 */
	internal var mUpdateCount = 0
	var remoteChangesProcessed = 0
		internal set

	private val prefillOptionProvider: PrefillOptionProvider = CLZApplication.instance.prefillOptionProvider
	private val sortOptionProvider: SortOptionProvider = CLZApplication.instance.sortOptionProvider
	private val folderProvider: FolderProvider = CLZApplication.instance.folderProvider
	internal val database: Database = CLZApplication.instance.database
	internal val prefs: Prefs = CLZApplication.instance.prefs
	internal val iapHelper: IapHelper = CLZApplication.instance.iapHelper
	internal val filePathHelper: FilePathHelper = CLZApplication.instance.filePathHelper
	internal val appConstants: AppConstants = CLZApplication.instance.appConstants
	internal val lazyCoverLoader: LazyCoverLoader = CLZApplication.instance.lazyCoverLoader

	/**
	 * Holds the latest server reply, or an error built by this class. Every stage checks isError
	 * to stop early, and finishUp uses it to choose between the error and success callbacks before
	 * resetting it to a generic success.
	 */
	internal var mLastSyncResponse: CLZResponse = CLZResponse.genericSuccessfulResponse()
	/**
	 * A value of -1 means no count mismatch has been seen in this run. updatesDone sets it only
	 * once per run, to a USN before the upload whose reply count differed from the expected one,
	 * and finishUp resets it to -1.
	 */
	private var mIncrementalSyncFromUSN = -1
	/**
	 * The registered listeners. Being a set, adding the same listener twice keeps a single entry.
	 * Iteration has no locking, so callers add and remove listeners and most notifications run on
	 * the main thread.
	 */
	internal val mSyncServiceListeners: MutableSet<SyncServiceListener> = HashSet()
	/**
	 * Callbacks queued by cancel() while a run is active. finishUp drains them in FIFO order on
	 * the main thread.
	 */
	private val mSyncCancelCallbacks: Queue<SyncCancelCallback?> = LinkedList()
	/**
	 * Uses the default dispatcher with a SupervisorJob, so a failed sync coroutine does not cancel
	 * the scope for later runs. onDestroy cancels the whole scope.
	 */
	private val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
	/**
	 * Posts listener callbacks to the main looper, because the sync work itself runs on background
	 * dispatchers.
	 */
	internal val mMainThreadHandler = Handler(Looper.getMainLooper())
	private val mBinder: IBinder = ServiceBinder()

	init {
		Log.d("Sync", "Service init: $this")
	}

	/**
	 * Built from this service during construction, after the fields declared above it. It supplies
	 * the dirty and deleted GUIDs and applies local and server results for every stage.
	 */
	private val mSyncServiceDataDelegate: SyncServiceDataDelegate = SyncServiceDataDelegateImpl(this)

	/**
	 * Posts one main-thread task that calls function on every listener registered at the moment
	 * the task runs.
	 */
	private fun callOnListeners(function: (SyncServiceListener) -> Unit) {
		mMainThreadHandler.post {
			for (listener in mSyncServiceListeners) {
				function(listener)
			}
		}
	}

	/**
	 * Requests the changes after afterUsn and returns them as one chunk. Returns null on a server
	 * error, a missing or unparsable result, or a chunk whose last item USN differs from
	 * chunkhighusn. In the last case mLastSyncResponse is replaced by an error, so the pipeline
	 * and updatesDone stop.
	 */
	internal suspend fun fetchSyncChunk(afterUsn: Int, udfAfterUsn: Int, data: SyncStateData,
									   parameters: SyncParameters, useMinChunk: Boolean): ChunkResponse? {
		val builder = xmlMeta("getsyncchunk", parameters)
		builder.appendWithTagName(afterUsn, "afterusn")
		// With useMinChunk the request asks for at most 10 items; otherwise it uses the
		// server-suggested sizechunkdynamic value from the sync state, for example 250.
		builder.appendWithTagName(if (useMinChunk) 10 else data.downChunkSize, "max")
		builder.appendWithTagName(udfAfterUsn, "udfafterusn")
		builder.appendWithTagName(prefs.currentClzCurrency.currencyCode, "currency")

		// Subclass hook that adds extra elements inside the open data element. closeXML runs right
		// after it, so the hook must leave no element open.
		appendAdditionalGetChunkXml(builder)
		val xmlString = closeXML(builder)
		val response = getResultXML(this, appConstants.connectUtilAppName, prefs, xmlString.toString(), parameters)
		// Stored before the checks below, so callers see this reply's error even though null is
		// returned.
		mLastSyncResponse = response
		if (response.isError) {
			return null
		} else if (response.result == null) {
			return null
		}
		val result = response.result!!
		// A result that is not parseable XML returns null without touching mLastSyncResponse,
		// which then still holds the non-error reply.
		val bookMapUU = VTDHelp.rootBookmarkForXMLString(result) ?: return null

		val syncItems = getSyncItemsForChunk(bookMapUU, parameters)

		val syncMeta = SyncMeta.parseSyncMeta(bookMapUU)

		// The last item in the chunk must carry the chunk's reported high USN
		val highSyncItem = syncItems.lastOrNull()
		// An empty chunk falls back to the meta's own high USN, so it always passes the check
		// below. Example: items with USNs 101 to 110 and a chunkhighusn of 110 pass, but a last
		// item with USN 109 rejects the whole chunk.
		val highUSN = highSyncItem?.usn ?: run { syncMeta.chunkHighUSN }

		if (highUSN != syncMeta.chunkHighUSN) {
			mLastSyncResponse = CLZResponse(
					true,
					-1,
					"There was a problem syncing with CLZ Cloud. Please contact support.",
					response.result,
			)
			return null
		}

		return ChunkResponse(syncItems, syncMeta)
	}

	/**
	 * Requests the UDF definition set changed after afterUsn and parses it at the XML path the
	 * subclass supplies. The meta's updatecount is handed to the parser, and it stays 0 if the
	 * meta lacks that tag.
	 */
	internal suspend fun fetchUdfSyncChunk(afterUsn: Int, parameters: SyncParameters): UdfChunkResponse? {
		val builder = xmlMeta("getudf", parameters)
		builder.appendWithTagName(afterUsn, "afterusn")

		val xmlString = closeXML(builder)

		val response = getResultXML(this, appConstants.connectUtilAppName, prefs, xmlString.toString(), parameters)
		mLastSyncResponse = response

		if (response.isError) {
			return null
		} else if (response.result == null) {
			return null
		}
		val result = response.result!!

		val bookMapUU = VTDHelp.rootBookmarkForXMLString(result) ?: return null

		val nav = bookMapUU.nav

		var updateCount = 0

		VTDHelpKt.getIntForPath(nav, "meta/updatecount")?.let {
			updateCount = it
		}
		// Moves the navigator back to the root bookmark, because the meta lookup above moved the
		// cursor, before walking the definition path.
		bookMapUU.setCursorPosition()

		// If the definitions cannot be reached, an error response replaces the reply, so the UDF
		// pipeline and later stages stop.
		if (!VTDHelpKt.navigateToPath(nav, getUdfDefinitionXmlPath() ?: "")) {
			mLastSyncResponse = CLZResponse(true, -1, "Could not read UDF definitions", response.result)
			return null
		}

		val mark = BookMark(nav)
		val resp = SyncUdfDefinitionSet.parseUdfDefinitionSet(mark, updateCount)

		// A Success result is wrapped for the processor. A Failure stores the parser's message as
		// an error response and returns null.
		return when (resp) {
			is UdfParseResult.Success -> UdfChunkResponse(resp.value)
			is UdfParseResult.Failure -> {
				mLastSyncResponse = CLZResponse(true, -1, resp.message, response.result)
				null
			}
		}
	}

	/**
	 * Ends a run. Unless the cancel was silent, it posts exactly one outcome to listeners, where
	 * cancel wins over error. It then drains the queued cancel callbacks, disables the lookup item
	 * cache that start() enabled, clears the running flag and resets the response, the state data
	 * and the incremental USN.
	 */
	private fun finishUp() {
		if (!isRunning) {
			Log.d("Error", "stop maar")
		}
		if (!mCancelsSilently) {
			when {
				isCancelled -> {
					mMainThreadHandler.post {
						mSyncServiceListeners.forEach {
							it.syncServiceDidCancel(this)
						}
					}
				}

				mLastSyncResponse.isError -> {
					// Copied into a local first, because the field is reset to a generic success
					// below, before the posted task runs on the main thread.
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
		// Queued after the outcome post, and the handler runs posts in order, so cancel callbacks
		// always fire after listeners have heard the outcome.
		mMainThreadHandler.post {
			while (true) {
				mSyncCancelCallbacks.poll()?.callback() ?: break
			}
		}
		database.helper.disableLookupItemCache()
		// Cleared on the worker thread right away, so start() can accept a new run from this
		// point, even before the posted callbacks have run.
		isRunningInternal = false
		mLastSyncResponse = CLZResponse.genericSuccessfulResponse()

		mLastSycStateData = null
		mIncrementalSyncFromUSN = -1
	}

    /**
     * Walks data, then the info, list and item tags from the bookmark, and parses each item
     * sibling in order. If any level is missing, it returns an empty list. Before moving to the
     * next sibling, the cursor is put back on each item's bookmark, because parsing may move it
     * into child elements.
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

    /**
     * Runs the download half of a sync. It fetches the sync state, widens the progress bound, runs
     * the UDF pipeline and then the item pipeline when the server is ahead, and always hands over
     * to updatesDone, which ends every path that does not throw in finishUp.
     */
    private suspend fun getChanges(
        appName: String,
        prefs: Prefs,
        parameters: SyncParameters,
        shortChunks: Boolean,
        ignoreRemoteDeletes: Boolean
    ) = coroutineScope {
        val latestFastSyncStateData = getSyncState(this@CloudSyncService, appName, prefs, parameters)
        // Stored so that an unreachable server or an error reply skips both pipelines; updatesDone
        // then finishes the run with that error.
        mLastSyncResponse = latestFastSyncStateData.response!!
        mLastSycStateData = latestFastSyncStateData

        if (mLastSyncResponse.isError || isCancelled) {
            updatesDone(parameters, shortChunks)
            return@coroutineScope
        }

        // Example: 40 remote updates and 5 remote deletes add 45 to the bound, or only 40 when
        // remote deletes are ignored.
        mMaxProgress += latestFastSyncStateData.updates
        if (!ignoreRemoteDeletes) {
            mMaxProgress += latestFastSyncStateData.deletes
        }

        // The local marks are the item update count from the parameters and the UDF USN from
        // prefs. When both equal the server's counts, nothing is downloaded and control goes
        // straight to the uploads.
        val currentUpdateCount = parameters.mLastUpdateCount
        val currentUdfUpdateCount = prefs.udfUsn
        if (latestFastSyncStateData.updateCount != currentUpdateCount ||
            latestFastSyncStateData.udfUpdateCount != currentUdfUpdateCount) {
            // Starts from the local mark. processSyncItems raises it to each chunk's high USN, and
            // the item pipeline condition below compares it with the server count.
            mUpdateCount = currentUpdateCount

            // UDF sync needs a dataset version newer than the last one without UDF support, and a
            // server UDF count above the local one.
            if (parameters.mDatasetVersion > appConstants.getLastCloudV2FieldSetVersionBeforeUdf() &&
                currentUdfUpdateCount < latestFastSyncStateData.udfUpdateCount) {

                // The downloader fills the channel on the IO dispatcher, the processor drains it.
                val channel = Channel<UdfChunkResponse>(1)

                var downloadCount = prefs.udfUsn

                val jobs = mutableListOf<Job>()
                // The inner coroutineScope waits for both children to finish, so the later joins
                // return at once. A failure in either child cancels the other and propagates out
                // to start(), which reports a generic error.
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
                jobs.forEach { it.join() }
            }

            // Skipped after a cancel or a UDF error, and when the local item count has already
            // reached the server's count.
            if (!isCancelled && !mLastSyncResponse.isError && mUpdateCount < latestFastSyncStateData.updateCount) {

                val channel = Channel<ChunkResponse>(1)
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

        // Also reached when neither pipeline ran, so uploads, deletes and finishUp follow every
        // download phase.
        updatesDone(parameters, shortChunks)
    }

    // The two sides of each get-changes pipeline: the downloaders fill the channel and close it,
    // the processors drain it.
    private suspend fun udfDownloader(fromUdfUsn: Int, data: SyncStateData, parameters: SyncParameters,
                                      channel: Channel<UdfChunkResponse>) = coroutineScope {
        // The starting USN is wrapped in a mutable Ref.IntRef holder, initialised to the local UDF
        // USN, and passed to the downloader.
        CloudSyncServiceGetChangesUdfDownloader(this@CloudSyncService, Ref.IntRef().also { it.element = fromUdfUsn },
            data, parameters, channel).download(this)
    }

    private suspend fun udfProcessor(channel: Channel<UdfChunkResponse>) = coroutineScope {
        processUdfChunks(this@CloudSyncService, channel)
    }

    private suspend fun downloader(data: SyncStateData, prefs: Prefs, parameters: SyncParameters, shortChunks: Boolean,
                                   channel: Channel<ChunkResponse>) = coroutineScope {
        CloudSyncServiceGetChangesDownloader(this@CloudSyncService, data, prefs, parameters, shortChunks, channel).download(this)
    }

    /**
     * Unlike the other three sides, this one runs directly in the caller's scope, with this
     * service passed as the owner of the processor.
     */
    private suspend fun processor(channel: Channel<ChunkResponse>, parameters: SyncParameters, ignoreRemoteDeletes: Boolean) {
        CloudSyncServiceGetChangesProcessor(channel, this, parameters, ignoreRemoteDeletes).process()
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

    /**
     * The appName argument is used as the user id to compare with the server's, and the clear
     * count is read from prefs.
     */
    fun getSyncStateAnalysis(
        appName: String,
        currentUpdateCount: Int,
        currentUdfUpdateCount: Int,
        latestFastSyncStateData: FastSyncStateData
    ): SyncState {
        return Companion.getSyncStateAnalysis(
            appName,
            currentUpdateCount,
            prefs.getLastClearCount(),
            latestFastSyncStateData
        )
    }

    // Applies each incoming sync item locally: skip, add, delete, update or mark as conflict.
    suspend fun processSyncItems(allSyncChanges: List<SyncItem>, meta: SyncMeta, params: SyncParameters, processingLocalChanges: Boolean) {
        // Read once per chunk. Remote changes to items the user has deleted locally are skipped
        // entirely, so the pending local delete wins, and updatesDone sends it later.
        val deletedGuids: List<String?> = mSyncServiceDataDelegate!!.deletedGUIDs

        if (mLastSyncResponse!!.isError) {
            return
        }


        if (this.isCancelled) {
            return
        }

        // Set to the chunk's high USN before any item is applied, so a return part-way through
        // still leaves the count at the chunk's end.
        mUpdateCount = meta.chunkHighUSN

        for (currentSyncItem in allSyncChanges) {
            if (this.isCancelled) {
                return
            }

            if (deletedGuids.contains(currentSyncItem.guid)) {
                mProgress++
                writeToLog("Skipping: " + currentSyncItem.guid + " has been deleted locally")
                continue
            }

            val localItem = mSyncServiceDataDelegate!!.getSyncableItemForGUID(currentSyncItem.guid ?: "")
            // Decision table: if there is no local item, a remote delete goes to deleteLocal and
            // anything else becomes an add, subject to the free-mode cap. A clean local item is
            // deleted or updated. A dirty local item always becomes a conflict, whatever the
            // remote state is.
            if (localItem == null) {
                if (currentSyncItem.isDeleted) {
                    writeToLog("Delete locally: " + currentSyncItem.guid)
                    // A delete for an item that is absent locally counts toward progress only when
                    // remote changes are being processed, because local change counts were already
                    // added to the bound in start().
                    if (!processingLocalChanges) {
                        mProgress++
                    }
                    mSyncServiceDataDelegate!!.deleteLocal(currentSyncItem, meta, processingLocalChanges)
                } else {
                    val numberOfCollectibles = this.database.getHelper().getTotalNumberOfCollectibles()
                    // The license check is true when the license is null or in free mode. Example:
                    // with a cap of 100 and 100 local collectibles the add is refused, an error
                    // response is stored and the rest of the chunk is left unapplied.
                    if (this.license?.isInFreeMode != false && numberOfCollectibles >= appConstants.getFreeModeMaxCollectibles()) {
                        mLastSyncResponse = CLZResponse(true, -1, "Free trial limit reached", null)
                        return
                    }

                    writeToLog("Add locally: " + currentSyncItem.guid)
                    mProgress++
                    mSyncServiceDataDelegate!!.addLocal(currentSyncItem, meta, params)
                }
            } else {
                if (!localItem.isDirty()) {
                    if (currentSyncItem.isDeleted) {
                        writeToLog("Delete locally: " + currentSyncItem.guid)
                        mProgress++
                        mSyncServiceDataDelegate!!.deleteLocal(currentSyncItem, meta, processingLocalChanges)
                    } else {
                        writeToLog("Update locally: " + currentSyncItem.guid)
                        mProgress++
                        mSyncServiceDataDelegate!!.updateLocal(currentSyncItem, meta, params)
                    }
                } else {
                    writeToLog("Conflict: " + currentSyncItem.guid)
                    mProgress++
                    mSyncServiceDataDelegate!!.conflictLocal(currentSyncItem, meta)
                }
            }

            // Posts one progress update for each handled item. Items skipped because of a local
            // delete raise mProgress but post no update of their own.
            sendProgressUpdate()
        }
    }

    /**
     * Merges a downloaded UDF definition set, based on its USN and the prefs dirty flag. If the
     * set is newer and local is clean, the local set is made to mirror the online one. If the set
     * is newer and local is dirty, only new definitions are added and the set stays dirty, so
     * updatesDone uploads the merged set. If the set is not newer, nothing changes. All three
     * cases notify the folder, sort and prefill providers.
     */
    @Throws(Exception::class)
    internal suspend fun processUdfDefinitionSet(onlineUdfDefinitionSet: SyncUdfDefinitionSet): Any {
        val prefsUsn = prefs.udfUsn
        val prefsIsDirty = prefs.udfIsDirty

        if (onlineUdfDefinitionSet.usn > prefsUsn && !prefsIsDirty) {
            // New definitions online, and not changed in database

            processUdfDefinitionSet_logCustomFieldsChanged()

            val databaseDefs = database.helper.getUdfDefinitions()
            val onlineDefs = onlineUdfDefinitionSet.udfDefinitions

            // Keyed by uuid. A duplicate uuid in either list keeps the last definition in list
            // order.
            val databaseDefsHash = HashMap<String, UdfDefinitionBase>()
            val onlineDefsHash = HashMap<String, SyncUdfDefinition>()

            for (databaseDef in databaseDefs) {
                databaseDefsHash[databaseDef.uuid] = databaseDef
            }
            for (onlineDef in onlineDefs) {
                onlineDefsHash[onlineDef.uuid] = onlineDef
            }

            val databaseDefsToRemove = ArrayList<UdfDefinitionBase>()
            for (databaseDef in databaseDefs) {
                val onlineDef = onlineDefsHash[databaseDef.uuid]
                if (onlineDef == null) {
                    // exists in database but not in cloud, so remove
                    databaseDefsToRemove.add(databaseDef)
                }
            }

            val definitionsToUpdate = ArrayList<SyncUdfDefinition>()
            for (onlineDef in onlineDefs) {
                // either nothing changed, or we updated something, check if something has changed.
                val databaseDef = databaseDefsHash[onlineDef.uuid]
                if (databaseDef != null) {
                    // A difference in any of these six fields marks the online definition for an
                    // update.
                    if (databaseDef.name != onlineDef.name
                            || databaseDef.namePlural != onlineDef.namePlural
                            || databaseDef.displayType != onlineDef.displayType
                            || databaseDef.storageType != onlineDef.storageType
                            || databaseDef.controlType != onlineDef.controlType
                            || databaseDef.sequence != onlineDef.sequence
                    ) {
                        definitionsToUpdate.add(onlineDef)
                    }
                }
            }

            val definitionsToAdd = ArrayList<SyncUdfDefinition>()
            for (onlineDef in onlineDefs) {
                val databaseDef = databaseDefsHash[onlineDef.uuid]
                if (databaseDef == null) {
                    // new item that didn't exist in database
                    definitionsToAdd.add(onlineDef)
                }
            }

            // Removals run first, then updates, then additions, and each step writes to the
            // database as it goes.
            for (databaseDefToRemove in databaseDefsToRemove) {
                logUdfRemoved(databaseDefToRemove)
                database.helper.removeUdfDefinition(
                    databaseDefToRemove,
                    prefs,
                    sortOptionProvider,
                    folderProvider
                )
            }

            for (onlineDefToUpdate in definitionsToUpdate) {
                val databaseDef = databaseDefsHash[onlineDefToUpdate.uuid]
                logUdfUpdated(onlineDefToUpdate)
                // definitionsToUpdate was built only from uuids found in databaseDefsHash, and the
                // map is not changed in between, so this guard does not trigger on the lists built
                // above.
                if (databaseDef == null) {
                    throw Exception("UDF Sync: Error updating item")
                }

                databaseDef.name = onlineDefToUpdate.name
                databaseDef.namePlural = onlineDefToUpdate.namePlural
                databaseDef.controlType = onlineDefToUpdate.controlType
                databaseDef.displayType = onlineDefToUpdate.displayType
                databaseDef.sequence = onlineDefToUpdate.sequence

                database.helper.updateUdfDefinition(databaseDef)

                // ignore lookup items for now
            }

            for (onlineDefToAdd in definitionsToAdd) {
                debugLog("UDF Sync", "ADD new item '" + onlineDefToAdd.name + "'")
                logUdfAdded(onlineDefToAdd)

                // The new local definition keeps the online uuid, so later syncs match it by uuid.
                val newUdf = database.helper.getNewUdfDefinition(
                    onlineDefToAdd.uuid,
                    onlineDefToAdd.storageType,
                    onlineDefToAdd.controlType,
                    onlineDefToAdd.displayType,
                    onlineDefToAdd.name,
                    onlineDefToAdd.namePlural
                )
                newUdf.sequence = onlineDefToAdd.sequence
                database.helper.addUdfDefinition(newUdf)

                val lookupItems = onlineDefToAdd.lookupItems
                // sort order is the 1-based position in the list
                var sortOrder = 1

                // Example: online lookup items A, B and C are stored with sequence values 1, 2 and
                // 3.
                for (lookupItem in lookupItems) {
                    database.helper.udfGetOrInsertLookupItem(
                        newUdf,
                        lookupItem.name,
                        lookupItem.sort,
                        false
                    ).let { lookup ->
                        // sort order is kept in the lookup item's sequence
                        lookup.sequence = sortOrder++
                        database.helper.udfSaveLookupItemChanges(lookup)
                    }
                }
            }

            // The USN is stored only after all edits are done, so an exception part-way through
            // leaves the old USN and the same set is fetched and merged again on the next run.
            prefs.setUdfUsn(onlineUdfDefinitionSet.usn)
            // we are up to date again, unset isDirty
            prefs.setUdfIsDirty(false)
            // The custom name is updated and logged only when it differs from the stored one.
            if (prefs.udfCustomName != onlineUdfDefinitionSet.customName) {
                prefs.setUdfCustomName(onlineUdfDefinitionSet.customName)
                logUdfHeaderModified(onlineUdfDefinitionSet)
            }

            // Posted to the main thread, unlike the log helpers above, which call listeners
            // directly on the sync coroutine's thread.
            mMainThreadHandler.post { notifyUdfUpdated() }
        } else if (onlineUdfDefinitionSet.usn > prefsUsn && prefsIsDirty) {
            // New definitions online, but database also changed data
            logUdfConflict()

            // This wont really be able to handle many (delete, modify) variants.
            // It will only consider add items online compared to local database

            // We only allow add UDF, OK for now
            val udfDefinitions = database.helper.getUdfDefinitions()
            val onlineUdfDefinitions = onlineUdfDefinitionSet.udfDefinitions

            val databaseDefsHash = HashMap<String, UdfDefinitionBase>()
            for (databaseDef in udfDefinitions) {
                databaseDefsHash[databaseDef.uuid] = databaseDef
            }

            for (onlineUdfDefinition in onlineUdfDefinitions) {
                val name = onlineUdfDefinition.name
                val udf = databaseDefsHash[onlineUdfDefinition.uuid]
                if (udf == null) {
                    // something new online, so add locally too for now
                    val newUdf = database.helper.getNewUdfDefinition(
                        onlineUdfDefinition.uuid,
                        onlineUdfDefinition.storageType,
                        onlineUdfDefinition.controlType,
                        onlineUdfDefinition.displayType,
                        name,
                        onlineUdfDefinition.namePlural
                    )
                    newUdf.sequence = onlineUdfDefinition.sequence
                    database.helper.addUdfDefinition(newUdf)

                    val lookupItems = onlineUdfDefinition.lookupItems
                    // sort order is the 1-based position in the list
                    var sortOrder = 1

                    for (lookupItem in lookupItems) {
                        database.helper.udfGetOrInsertLookupItem(
                            newUdf,
                            lookupItem.name,
                            lookupItem.sort,
                            false
                        ).let { lookup ->
                            // sort order is kept in the lookup item's sequence
                            lookup.sequence = sortOrder++
                            database.helper.udfSaveLookupItemChanges(lookup)
                        }
                    }

                    // Keeps the dirty flag set, which was already true when this branch was
                    // entered, so updatesDone uploads the merged local set together with the local
                    // edits.
                    prefs.setUdfIsDirty(true)
                    logUdfAddedFromConflict(onlineUdfDefinition)
                }
            }

            // The USN advances even though local edits are still pending, so the same online set
            // is not merged again next time; the pending upload then reconciles the server.
            prefs.setUdfUsn(onlineUdfDefinitionSet.usn)
            mMainThreadHandler.post { notifyUdfConflictResolved() }
        }

        // tell listeners the UDF have been changed
        folderProvider.notifyUdfDefinitionsChanged()
        sortOptionProvider.notifyUdfDefinitionsChanged()
        prefillOptionProvider.notifyUdfDefinitionsChanged()

        return Unit
    }

    /**
     * These log helpers call every listener synchronously on the calling thread; the notify
     * helpers below are wrapped in main-thread posts by their callers.
     */
    private fun processUdfDefinitionSet_logCustomFieldsChanged() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Custom Fields Changed")
        }
    }

    private fun logUdfRemoved(udf: UdfDefinitionBase) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, " Removed from app: Custom field: '${udf.name}'")
        }
    }

    private fun logUdfUpdated(definition: SyncUdfDefinition) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Updated in app: Custom field: ${definition.name}")
        }
    }

    private fun logUdfAdded(definition: SyncUdfDefinition) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Added to app: Custom field: ${definition.name}")
        }
    }

    private fun logUdfHeaderModified(newHeader: SyncUdfDefinitionSet) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Custom Fields Header modified: ${newHeader.customName}")
        }
    }

    private fun notifyUdfUpdated() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.didUpdateLocalUdf(this)
        }
    }

    private fun logUdfConflict() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Conflict in custom fields detected")
        }
    }

    private fun logUdfAddedFromConflict(definition: SyncUdfDefinition) {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.additionalLog(this, "Added to app: Custom field: ${definition.name}")
        }
    }

    private fun notifyUdfConflictResolved() {
        for (syncServiceListener in mSyncServiceListeners) {
            syncServiceListener.didResolveConflictUdf(this)
        }
    }

    /**
     * The counter values are read when the posted task runs, so several quick posts may all report
     * the same latest numbers.
     */
    private fun sendProgressUpdate() {
        mMainThreadHandler.post { notifyProgressUpdate() }
    }

    private fun notifyProgressUpdate() {
        for (syncServiceListener in mSyncServiceListeners) {
            // Passes the current count third and the bound fourth, which matches the current and
            // total parameter names in SimpleSyncServiceListener.
            syncServiceListener.syncServiceDidUpdateProgress(this, "", this.mProgress, mMaxProgress)
        }
    }

    /**
     * Sends pending updates, cover images and deletions to the server and applies the replies.
     */
    private suspend fun updatesDone(params: SyncParameters, immediateRetry: Boolean) {
        // Here immediateRetry, which is the shortChunks flag, forces upload and delete chunks of
        // one item. The order is the UDF set, then changed items with their covers, then deletes.
        // Each loop stops at the first error or cancel, and every path through this method ends in
        // finishUp.
        if (!mLastSyncResponse.isError && !isCancelled) {
            if (params.mDatasetVersion > appConstants.lastCloudV2FieldSetVersionBeforeUdf
                && prefs.udfIsDirty
            ) {
                val x = xmlMeta("updateudf", params)
                x.appendOpenTag("updates")
                x.appendOpenTag(params.mXMLInfoTagName)
                val db = database.helper

                val custom = db.getUdfDefinitions()
                val customFieldName = prefs.udfCustomName

                // The set's custom name is sent as an attribute, and each definition writes its
                // own XML through exportForSync.
                x.appendOpenTag("udfdefinitions", listOf("name" to (customFieldName ?: "")))
                for (udfDefinition in custom) {
                    udfDefinition.exportForSync(x, database)
                }
                x.appendCloseTag("udfdefinitions")

                x.appendCloseTag(params.mXMLInfoTagName).appendCloseTag("updates")

                val updateRequest = closeXML(x)

                mLastSyncResponse = getResultXML(
                    this,
                    appConstants.connectUtilAppName,
                    prefs,
                    updateRequest,
                    params
                )

                if (!mLastSyncResponse.isError) {
                    val updateMeta =
                        SyncMeta.parseSyncMeta(
                            mLastSyncResponse.result
                        )

                    prefs.setUdfIsDirty(false)
                    // The updatecount from the reply becomes the local UDF USN, so the next state
                    // check sees no UDF gap caused by this upload.
                    prefs.setUdfUsn(updateMeta.updateCount)
                    mMainThreadHandler.post { mSyncServiceListeners.forEach { it.didUpdateRemoteUdf(this) } }
                }
            }

            val dirty = mSyncServiceDataDelegate.dirtyGUIDs
            val chunkSize = if (immediateRetry) 1 else mLastSycStateData!!.upChangeChunkSize
            // Example: 23 dirty GUIDs with an upload chunk size of 10 give chunks of 10, 10 and 3,
            // and with immediateRetry every chunk holds one GUID. A chunk size of 0 makes
            // partition throw IllegalArgumentException, which start() turns into a generic error.
            val chunks = ListUtils.partition(dirty, chunkSize)
            for (guids in chunks) {
                if (isCancelled) {
                    break
                }

                if (mLastSyncResponse.isError) {
                    break
                }

                val x = xmlMeta("update", params)
                x.appendOpenTag("updates")
                x.appendOpenTag(params.mXMLInfoTagName)
                x.appendOpenTag(params.mXMLListTagName)

                for (guid in guids) {
                    // A GUID whose item can no longer be found is left out of the request, but it
                    // is still counted in mUpdateCount and in progress below.
                    val dbo = mSyncServiceDataDelegate.getSyncableItemForGUID(
                        guid
                    )
                        ?: continue

                    x.append(
                        dbo.getCloudV2XML(
                            filePathHelper
                        )
                    )

                    // Called while the request is being built, before it is sent, so it runs even
                    // when the request then fails.
                    mSyncServiceDataDelegate.willSendAddEditToServer(dbo)
                }

                x.appendCloseTag(params.mXMLListTagName)
                    .appendCloseTag(params.mXMLInfoTagName)
                    .appendCloseTag("updates")

                val previousUpdateCount = mUpdateCount
                // Each sent item should raise the server count by one. Example: a previous count
                // of 500 with 10 items expects 510; a reply of 512 sets mIncrementalSyncFromUSN to
                // 499, but only if no mismatch was recorded earlier in this run.
                mUpdateCount += guids.size

                val updateRequest = closeXML(x)

                mLastSyncResponse = getResultXML(
                    this,
                    appConstants.connectUtilAppName,
                    prefs,
                    updateRequest,
                    params
                )

                if (!mLastSyncResponse.isError) {
                    mProgress += guids.size
                    sendProgressUpdate()

                    writeToLog("Update sent for: " + CLZStringUtils.concat(guids, ", "))

                    val updateMeta =
                        SyncMeta.parseSyncMeta(mLastSyncResponse.result)
                    mUpdateCount = updateMeta.updateCount
                    if (mUpdateCount != previousUpdateCount + guids.size
                            && mIncrementalSyncFromUSN == -1
                    ) {
                        mIncrementalSyncFromUSN =
                            previousUpdateCount - 1
                        writeToLog(
                            "Expected update count mismatch, getting items from USN: $mIncrementalSyncFromUSN"
                        )
                    }

                    // Holds the box set cover paths already uploaded for this chunk, so a file
                    // shared by several items is sent only once.
                    val coverObjects: MutableSet<String> = LinkedHashSet()
                    val navigator = navigatorInRootForXMLString(mLastSyncResponse.result)
            
                    // Walks the item list in the reply. Each entry names a local item by its hash,
                    // and covers are checked for each entry in turn.
                    if (toFC(navigator, "data") && toFC(
                            navigator,
                            params.mXMLInfoTagName
                        ) && toFC(
                            navigator,
                            params.mXMLListTagName
                        ) && toFC(navigator, params.mXMLTagName)
                    ) {
                        do {
                            val bookMark = BookMark(navigator)

                            val sHash = textForTag(navigator, "hash")

                            // The hash must map to a local Collectible. A missing item or another
                            // type throws, which start() reports as a generic error.
                            val dbo = mSyncServiceDataDelegate.getSyncableItemForGUID(sHash)!!
                            val dbo2 = dbo as Collectible
                            mSyncServiceDataDelegate.serverDidUpdate(dbo, updateMeta)

                            val actualSize =
                                FilePathHelper.fileSize(dbo2.getCloudV2CoverPath())

                            val actualLargeSize =
                                intForTag(
                                    navigator,
                                    "coverfrontfilesizelarge"
                                ).toLong()
                            val actualSize2 =
                                intForTag(navigator, "coverfrontfilesize").toLong()
                            val serverFrontHasDefault =
                                !TextUtils.isEmpty(
                                    textForTag(navigator, "coverfrontdefault")
                                )

                            // A front cover is uploaded only when the local file is non-empty and
                            // its size differs by more than 2 bytes from both sizes the server
                            // reports. Example: a local 50,000 bytes against a server large size
                            // of 50,001 counts as already uploaded, while 50,000 against 48,000
                            // and 20,000 is uploaded.
                            val hasFront =
                                actualSize > 0L && abs(actualSize - actualLargeSize) > 2L && abs(
                                    actualSize - actualSize2
                                ) > 2L

                            if (dbo2.getCloudV2HasCustomCover() && hasFront) {
                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName("front", "covertype")
                                xCover.appendWithTagName(sHash, "hash")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)


                                // Each cover upload should raise the server count by one. Example:
                                // a count of 510 expects 511; any other reply value sets
                                // mIncrementalSyncFromUSN to 509 if it is not set yet.
                                val previousCoverUpdateCount = mUpdateCount + 1

                                val coverPath =
                                    dbo2.frontCoverLargePath
                                val fileBytes =
                                    File(coverPath!!).readBytes()
                                val contentType =
                                    MimeUtil.getMimeTypeForFilePath(coverPath)
                                val uploadRequest = closeXML(xCover)

                                // The image bytes and their MIME type travel with the request as
                                // an ImageUpload. The XML is sent as built, without the character
                                // stripping that getResultXML applies.
                                val coverResponse = QueryExecutor.mangledQuery(
                                    this,
                                    appConstants.connectUtilAppName,
                                    prefs,
                                    params.mSyncURL,
                                    uploadRequest,
                                    SyncResponseParser(),
                                    QueryExecutor.ImageUpload(
                                        fileBytes,
                                        contentType,
                                        "picturefile",
                                        "filenme"
                                    )
                                )

                                // A failed cover upload is only reported to the delegate and does
                                // not touch mLastSyncResponse, so the item and chunk loops go on.
                                if (!coverResponse.isError) {
                                    val coverSyncMeta =
                                        SyncMeta.parseSyncMeta(
                                            coverResponse.result
                                        )

                                    writeToLog("Cover sent for: $sHash")
                                    mUpdateCount = coverSyncMeta.updateCount
                                    if (mUpdateCount != previousCoverUpdateCount && mIncrementalSyncFromUSN == -1) {
                                        mIncrementalSyncFromUSN =
                                            previousCoverUpdateCount - 2
                                        writeToLog(
                                            "Expected update count mismatch, getting items from USN: $mIncrementalSyncFromUSN"
                                        )
                                    }

                                    mSyncServiceDataDelegate.serverDidReceiveCover(
                                        CoverUploadType.FRONT,
                                        dbo2,
                                        coverSyncMeta
                                    )
                                } else {
                                    mSyncServiceDataDelegate.didReceiveErrorWhileUploadingCover(
                                        dbo2,
                                        coverResponse.responseMessage
                                    )
                                }
                            }

                            val actualSize3 =
                                FilePathHelper.fileSize(dbo2.getCloudV2BackCoverPath())

                            val actualLargeSize2 =
                                intForTag(
                                    navigator,
                                    "coverbackfilesizelarge"
                                ).toLong()
                            val actualSize4 =
                                intForTag(navigator, "coverbackfilesize").toLong()
                            val serverBackHasDefault =
                                !TextUtils.isEmpty(
                                    textForTag(navigator, "coverbackdefault")
                                )

                            // Uses the same rule as the front cover: a non-empty local file that
                            // differs by more than 2 bytes from both server sizes.
                            val hasBack =
                                actualSize3 > 0L && abs(actualSize3 - actualLargeSize2) > 2L && abs(
                                    actualSize3 - actualSize4
                                ) > 2L

                            if (dbo2.getCloudV2HasCustomBackCover() && hasBack) {
                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName("back", "covertype")
                                xCover.appendWithTagName(sHash, "hash")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)


                                val previousCoverUpdateCount2 = mUpdateCount + 1

                                val coverPath2 =
                                    dbo2.backCoverPath
                                val fileBytes2 =
                                    File(coverPath2!!).readBytes()
                                val contentType2 =
                                    MimeUtil.getMimeTypeForFilePath(coverPath2)
                                val uploadRequest2 = closeXML(xCover)

                                val backCoverResponse = QueryExecutor.mangledQuery(
                                    this,
                                    appConstants.connectUtilAppName,
                                    prefs,
                                    params.mSyncURL,
                                    uploadRequest2,
                                    SyncResponseParser(),
                                    QueryExecutor.ImageUpload(
                                        fileBytes2,
                                        contentType2,
                                        "picturefile",
                                        "filenme"
                                    )
                                )

                                if (!backCoverResponse.isError) {
                                    val backCoverSyncMeta =
                                        SyncMeta.parseSyncMeta(
                                            backCoverResponse.result
                                        )

                                    writeToLog("Cover sent for: $sHash")
                                    mUpdateCount = backCoverSyncMeta.updateCount
                                    if (mUpdateCount != previousCoverUpdateCount2 && mIncrementalSyncFromUSN == -1) {
                                        mIncrementalSyncFromUSN =
                                            previousCoverUpdateCount2 - 2
                                        writeToLog(
                                            "Expected update count mismatch, getting items from USN: $mIncrementalSyncFromUSN"
                                        )
                                    }

                                    mSyncServiceDataDelegate.serverDidReceiveCover(
                                        CoverUploadType.BACK,
                                        dbo2,
                                        backCoverSyncMeta
                                    )
                                } else {
                                    mSyncServiceDataDelegate.didReceiveErrorWhileUploadingCover(
                                        dbo2,
                                        backCoverResponse.responseMessage
                                    )
                                }
                            }

                            // The cover blocks move the cursor, so it goes back to the item's
                            // bookmark before each set of tag lookups, keeping reads on the
                            // current item.
                            bookMark.setCursorPosition()

                            val boxsetfrontfilesize: Long
                            val boxsetfrontfilesizelarge: Long

                            // Box set sizes come from a boxset child of the item. Without one,
                            // both sizes are 0, so any local file of at least 3 bytes counts as
                            // different.
                            if (toFC(navigator, "boxset")) {
                                boxsetfrontfilesize =
                                    intForTag(navigator, "coverfrontfilesize").toLong()
                                boxsetfrontfilesizelarge =
                                    intForTag(
                                        navigator,
                                        "coverfrontfilesizelarge"
                                    ).toLong()
                            } else {
                                boxsetfrontfilesize = 0
                                boxsetfrontfilesizelarge = 0
                            }

                            bookMark.setCursorPosition()
            
                            val boxSetFrontPath =
                                dbo2.getBoxSetFrontCoverPath(filePathHelper)
                            // A missing path or file gives a size of 0, and boxSetFrontIsFile then
                            // prevents the upload.
                            val frontActualSize =
                                if (boxSetFrontPath != null && File(boxSetFrontPath).exists()
                                ) FileUtils.sizeOf(
                                    File(boxSetFrontPath)
                                ) else 0L

                            val boxSetFrontIsDifferent =
                                abs(frontActualSize - boxsetfrontfilesize) > 2L && abs(
                                    frontActualSize - boxsetfrontfilesizelarge
                                ) > 2L
                            val boxSetFrontIsFile = frontActualSize > 0L

                            // Skips a path already uploaded in this chunk. The custom box set
                            // check is made on the SyncableItem view of the same item.
                            if (!coverObjects.contains(boxSetFrontPath) && boxSetFrontIsFile && dbo.getCloudV2HasCustomBoxSetCover() && boxSetFrontIsDifferent) {

                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName(sHash, "hash")

                                xCover.appendWithTagName("boxsetfront", "covertype")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)

                                val previousCoverUpdateCount3 = mUpdateCount + 1

                                val fileBytes3 =
                                    File(boxSetFrontPath!!).readBytes()
                                val contentType3 =
                                    MimeUtil.getMimeTypeForFilePath(boxSetFrontPath)
                                val uploadRequest3 = closeXML(xCover)

                                val boxSetCoverFrontResponse = QueryExecutor.mangledQuery(
                                    this,
                                    appConstants.connectUtilAppName,
                                    prefs,
                                    params.mSyncURL,
                                    uploadRequest3,
                                    SyncResponseParser(),
                                    QueryExecutor.ImageUpload(
                                        fileBytes3,
                                        contentType3,
                                        "picturefile",
                                        "filenme"
                                    )
                                )

                                if (!boxSetCoverFrontResponse.isError) {
                                    val coverSyncMetaBoxSetFront =
                                        SyncMeta.parseSyncMeta(
                                            boxSetCoverFrontResponse.result
                                        )

                                    writeToLog("Cover sent for: $sHash")
                                    mUpdateCount = coverSyncMetaBoxSetFront.updateCount
                                    if (mUpdateCount != previousCoverUpdateCount3 && mIncrementalSyncFromUSN == -1) {
                                        mIncrementalSyncFromUSN =
                                            previousCoverUpdateCount3 - 2
                                        writeToLog(
                                            "Expected update count mismatch, getting items from USN: $mIncrementalSyncFromUSN"
                                        )
                                    }

                                    mSyncServiceDataDelegate.serverDidReceiveCover(
                                        CoverUploadType.BOXSET_FRONT,
                                        dbo2,
                                        coverSyncMetaBoxSetFront
                                    )
                                } else {
                                    mSyncServiceDataDelegate.didReceiveErrorWhileUploadingCover(
                                        dbo2,
                                        boxSetCoverFrontResponse.responseMessage
                                    )
                                }

                                // The path is remembered even after a failed upload, so a shared
                                // box set file is tried at most once per chunk.
                                if (boxSetFrontPath.isNotEmpty()) {
                                    coverObjects.add(boxSetFrontPath)
                                }
                            }

                            bookMark.setCursorPosition()

                            val boxsetbackfilesize: Long
                            val boxsetbackfilesizelarge: Long

                            if (toFC(navigator, "boxset")) {
                                boxsetbackfilesize =
                                    intForTag(navigator, "coverbackfilesize").toLong()
                                boxsetbackfilesizelarge =
                                    intForTag(
                                        navigator,
                                        "coverbackfilesizelarge"
                                    ).toLong()
                            } else {
                                boxsetbackfilesize = 0
                                boxsetbackfilesizelarge = 0
                            }

                            bookMark.setCursorPosition()
            
                            val boxSetBackPath =
                                dbo2.getBoxSetBackCoverPath(filePathHelper)
                            val backActualSize =
                                if (boxSetBackPath != null && File(boxSetBackPath).exists()
                                ) FileUtils.sizeOf(
                                    File(boxSetBackPath)
                                ) else 0L

                            val boxSetBackIsDifferent =
                                abs(backActualSize - boxsetbackfilesize) > 2L && abs(
                                    backActualSize - boxsetbackfilesizelarge
                                ) > 2L
                            val boxSetBackIsFile = backActualSize > 0L

                            if (!coverObjects.contains(boxSetBackPath) && boxSetBackIsFile && dbo.getCloudV2HasCustomBoxSetBackCover() && boxSetBackIsDifferent) {

                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName(sHash, "hash")

                                xCover.appendWithTagName("boxsetback", "covertype")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)

                                val previousCoverUpdateCount4 = mUpdateCount + 1

                                val fileBytes4 =
                                    File(boxSetBackPath!!).readBytes()
                                val contentType4 =
                                    MimeUtil.getMimeTypeForFilePath(boxSetBackPath)
                                val uploadRequest4 = closeXML(xCover)

                                val boxSetCoverBackResponse = QueryExecutor.mangledQuery(
                                    this,
                                    appConstants.connectUtilAppName,
                                    prefs,
                                    params.mSyncURL,
                                    uploadRequest4,
                                    SyncResponseParser(),
                                    QueryExecutor.ImageUpload(
                                        fileBytes4,
                                        contentType4,
                                        "picturefile",
                                        "filenme"
                                    )
                                )

                                if (!boxSetCoverBackResponse.isError) {
                                    val coverSyncMetaBoxSetBack =
                                        SyncMeta.parseSyncMeta(
                                            boxSetCoverBackResponse.result
                                        )

                                    writeToLog("Cover sent for: $sHash")
                                    mUpdateCount = coverSyncMetaBoxSetBack.updateCount
                                    if (mUpdateCount != previousCoverUpdateCount4 && mIncrementalSyncFromUSN == -1) {
                                        mIncrementalSyncFromUSN =
                                            previousCoverUpdateCount4 - 2
                                        writeToLog(
                                            "Expected update count mismatch, getting items from USN: $mIncrementalSyncFromUSN"
                                        )
                                    }

                                    mSyncServiceDataDelegate.serverDidReceiveCover(
                                        CoverUploadType.BOXSET_BACK,
                                        dbo2,
                                        coverSyncMetaBoxSetBack
                                    )
                                } else {
                                    mSyncServiceDataDelegate.didReceiveErrorWhileUploadingCover(
                                        dbo2,
                                        boxSetCoverBackResponse.responseMessage
                                    )
                                }

                                if (boxSetBackPath.isNotEmpty()) {
                                    coverObjects.add(boxSetBackPath)
                                }
                            }

                            bookMark.setCursorPosition()
                        } while (toNextSibling(navigator))
                    }
                } else {
                    // After an upload error, no covers are sent for this chunk, and the loop exits
                    // at the next chunk's error check.
                    Log.d("CloudV2SyncService", "Error for request:\n$updateRequest")
                }
            }
        }

        // Deletes are sent only when the run is still healthy and not cancelled; otherwise the run
        // ends at once.
        if (mLastSyncResponse.isError || isCancelled) {
            finishUp()
        } else {
            val dirty2 = mSyncServiceDataDelegate.deletedGUIDs
            if (dirty2.isEmpty()) {
                finishUp()
            } else {
        
                // Partitioned the same way as the uploads, but with the server's delete chunk
                // size, or one GUID per chunk when immediateRetry is set.
                val deleteChunkSize =
                    if (immediateRetry) 1 else mLastSycStateData!!.upDeleteChunkSize
                val chunks2 = ListUtils.partition(dirty2, deleteChunkSize)
                for (guids2 in chunks2) {
                    if (isCancelled) {
                        break
                    }

                    if (mLastSyncResponse.isError) {
                        break
                    }

                    sendProgressUpdate()

                    val x2: XMLStringBuilder = xmlMeta("delete", params)
                    x2.appendOpenTag("deletes")
                        .appendOpenTag(params.mXMLInfoTagName)
                        .appendOpenTag(params.mXMLListTagName)
        
                    for (guid2 in guids2) {
                        x2.appendOpenTag(params.mXMLTagName)
                            .appendOpenTag("hash")
                            .append(guid2)
                            .appendCloseTag("hash")
                            .appendCloseTag(params.mXMLTagName)
                    }
                    x2.appendCloseTag(params.mXMLListTagName)
                        .appendCloseTag(params.mXMLInfoTagName)
                        .appendCloseTag("deletes")

                    val deleteRequest = closeXML(x2)

                    mLastSyncResponse = getResultXML(
                        this,
                        appConstants.connectUtilAppName,
                        prefs,
                        deleteRequest,
                        params
                    )


                    // The log and progress advance even when the delete request failed; only a
                    // successful reply lets the delegate record each delete.
                    writeToLog("Deletes sent for: " + StringUtils.join(guids2, ", "))
                    mProgress += guids2.size
                    sendProgressUpdate()

                    if (!mLastSyncResponse.isError) {
                        val deleteMeta =
                            SyncMeta.parseSyncMeta(
                                mLastSyncResponse.result
                            )

                        for (guid2 in guids2) {
                            mSyncServiceDataDelegate.serverDidDelete(guid2 ?: "", deleteMeta)
                        }
                    } else {
                        Log.d("CloudV2SyncService", "Error for request:\n$deleteRequest")
                    }
                }

                finishUp()
            }
        }
    }

    interface FastSyncStateCallback {

        fun callback(fastSyncStateData: FastSyncStateData, response: CLZResponse)
    }

    /**
     * Runs on the main thread once the active run finishes, or at once on the caller's thread when
     * no run is active.
     */
    abstract class SyncCancelCallback {
        abstract fun callback()
    }

    /**
     * Results of getSyncStateAnalysis, which tests them in this order and returns the first one
     * that applies.
     */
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


    /**
     * Cancellation is cooperative: cancel() only sets the flag, and the stages check it between
     * requests and between items.
     */
    val isCancelled: Boolean
        get() = isCancelledInternal
    private var isCancelledInternal = false
    /**
     * Marked volatile because start() sets it on the caller's thread while finishUp clears it on a
     * worker thread.
     */
    @Volatile
    private var isRunningInternal = false
	val isRunning: Boolean
        get() = isRunningInternal

    private fun writeToLog(line: String) {
    }

    fun addSyncServiceListener(syncServiceListener: SyncServiceListener) {
        mSyncServiceListeners.add(syncServiceListener)
    }

    /**
     * During a run, this queues the callback for finishUp and requests cancellation; the silently
     * flag is overwritten by the last call. When idle, it runs the callback at once.
     */
    fun cancel(silently: Boolean, syncCancelCallback: SyncCancelCallback?) {
        if (isRunningInternal) {
            mSyncCancelCallbacks.add(syncCancelCallback)
            mCancelsSilently = silently
            cancel()
        } else {
            syncCancelCallback?.callback()
        }
    }

    abstract fun getCoverDownloadDelegate(): CoverDownloadDelegate

    /**
     * Returns a bookmark on the first item under coredata and the info and list levels, or null
     * when any level is missing. It is open so subclasses can locate core data elsewhere.
     */
    open fun getCoreDataBookMark(bm: BookMark, syncParameters: SyncParameters): BookMark? {
        val vn: VTDNav = VTDHelp.getNavigatorAtBookMark(bm)
        if (VTDHelp.toFC(vn, "coredata") && VTDHelp.toFC(
                vn,
                syncParameters.mXMLInfoTagName
            ) && VTDHelp.toFC(vn, syncParameters.mXMLListTagName) && VTDHelp.toFC(
                vn,
                syncParameters.mXMLTagName
            )
        ) {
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
        // The subclass sets up its cover delegate once, when this service instance is created.
        initCoverDownloadDelegate()
    }

    abstract fun initCoverDownloadDelegate()

    override fun onDestroy() {
        super.onDestroy()
		// Cancels any running sync coroutine. start() rethrows CancellationException, so finishUp
		// does not run and listeners receive no final callback.
		serviceScope.coroutineContext.cancel()
    }

    abstract fun appendAdditionalGetChunkXml(xml: XMLStringBuilder?)

    fun removeSyncServiceListener(syncServiceListener: SyncServiceListener?) {
        mSyncServiceListeners.remove(syncServiceListener)
    }

    fun resetCancelled() {
        isCancelledInternal = false
    }

	/**
	 * Ignored while a run is active. It resets counters and flags, seeds the progress bound with
	 * the pending upload and delete counts, calls listeners synchronously on the caller's thread,
	 * enables the lookup item cache that finishUp later disables, and launches getChanges.
	 */
	fun start(syncParameters: SyncParameters, shortChunks: Boolean, license: License, ignoreRemoteDeletes: Boolean) {
		if (mSyncServiceDataDelegate == null || isRunningInternal) {
			return
		}
		this.license = license
		localChangesProcessed = 0
		remoteChangesProcessed = 0
		isCancelledInternal = false
		mCancelsSilently = false
		isRunningInternal = true
		mProgress = 0
		mMaxProgress = 0

		mMaxProgress += mSyncServiceDataDelegate.dirtyGUIDs.size
		mMaxProgress += mSyncServiceDataDelegate.deletedGUIDs.size

		mLastSyncResponse = CLZResponse.genericSuccessfulResponse()
		for (listener in mSyncServiceListeners) {
			listener.syncServiceWillSync(this)
		}

		val helper = database.helper
		helper.enableLookupItemCache()

		serviceScope.launch {
			try {
				getChanges(appConstants.connectUtilAppName, prefs, syncParameters, shortChunks, ignoreRemoteDeletes)
			} catch (e: Exception) {
				// Cancellation is passed on, while any other exception becomes a generic error
				// response and still runs finishUp, so listeners get an outcome.
				if (e is CancellationException) throw e
				mLastSyncResponse = CLZResponse(true, -1, "There was a problem syncing with CLZ Cloud. Please contact support.", null)
				finishUp()
			}
		}
	}

	fun cancel() {
        isCancelledInternal = true
    }

    companion object {

        /**
         * Sends query to the sync URL after stripping characters that are illegal in XML 1.0, and
         * parses the reply with SyncResponseParser. currentPrefs must not be null.
         */
        private suspend fun getResultXML(
            context: Context,
            applicationName: String?,
            currentPrefs: Prefs?,
            query: String,
            syncParameters: SyncParameters
        ): CLZResponse {
            return QueryExecutor.mangledQuery(
				context,
				applicationName ?: "",
				currentPrefs!!,
				syncParameters.mSyncURL,
				CLZStringUtils.stripIllegalCharactersForXml10(query),
				SyncResponseParser()
			)
        }

        /**
         * Closes the data and renvinia elements that xmlMeta leaves open; call once per builder.
         */
        fun closeXML(xml: XMLStringBuilder): String {
            xml.append("</data></renvinia>")
            return xml.toString()
        }

        /**
         * Asks for the state after the parameters' last update count. The reply is parsed into
         * FastSyncStateData even on error, and fields missing from it keep their defaults.
         */
        suspend fun getFastSyncState(
            context: Context,
            applicationName: String?,
            currentPrefs: Prefs?,
            syncParameters: SyncParameters
        ): FastSyncStateData {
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

        /**
         * Same request as the fast state, but with the getsyncstate action, whose reply
         * SyncStateData also reads total, update and delete counts from. syncParameters must not
         * be null.
         */
        suspend fun getSyncState(
            context: Context,
            applicationName: String?,
            currentPrefs: Prefs?,
            syncParameters: SyncParameters?
        ): SyncStateData {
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

        /**
         * Examples: local -1 with remote 0 gives FIRST_TIME_SYNC, local -1 with remote 12 gives
         * OLD_PROTOCOL, and a local clear count of 2 against a remote 3 gives CLOUD_RESET. A local
         * clear count of 0 never gives CLOUD_RESET. A differing non-empty user id, compared
         * case-insensitively, wins only when the remote count is above 0.
         */
        fun getSyncStateAnalysis(userID: String?, localUpdateCount: Int, localClearCount: Int, remoteData: FastSyncStateData): SyncState {
            var remoteUpdateCount = remoteData.updateCount

            if (StringUtils.isNotEmpty(userID) && !CLZStringUtils.equalsCaseInsensitive(userID, remoteData.userID) && remoteUpdateCount > 0) {
                return SyncState.DIFFERENT_ACCOUNT
            }

            if (localUpdateCount == -1 && remoteUpdateCount == 0) {
                return SyncState.FIRST_TIME_SYNC
            }

            if (localUpdateCount == -1 && remoteUpdateCount > 0) {
                return SyncState.OLD_PROTOCOL
            }

            if (localClearCount > 0) {
                if (localClearCount < remoteData.clearCount) {
                    return SyncState.CLOUD_RESET
                }
            }

            return SyncState.OK
        }

        /**
         * Sends a reset request for the whole remote dataset and returns the parsed reply.
         */
        suspend fun resetCLZCloudDBWithParameters(context: Context, applicationName: String?, currentPrefs: Prefs?, syncParameters: SyncParameters?): CLZResponse? {
            val sb = xmlMeta("reset", syncParameters!!)
            return getResultXML(context, applicationName, currentPrefs, closeXML(sb), syncParameters)
        }

        private fun timeToString(oldDate: Date?): String {
            return oldDate?.toString() ?: ""
        }

        /**
         * Parses the "yyyy-MM-dd HH:mm:ss" format with the English locale, in the device's default
         * time zone. A malformed value prints the stack trace and returns null.
         */
        private fun parseServerDate(dateValue: String): Date? {
            val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            try {
                return formatter.parse(dateValue)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Starts every request with the declaration, the root element and a meta block holding the
         * action, app version, dataset version, core data revision, os and an empty user element,
         * then opens data. Root and data stay open, so closeXML must be called exactly once per
         * builder.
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

            xml.append("<user>")
            xml.append("</user>")

            xml.append("</meta>")
            xml.append("<data>")
            return xml
        }
    }


	/**
	 * The parsed meta block of a state reply. If the reply cannot be parsed or has no meta block,
	 * every field keeps its default.
	 */
	open class FastSyncStateData {

		val response: CLZResponse

		var time: Date? = null
		var fullSyncBefore: Date? = null

		var isCleared: Boolean = false
		var clearCount: Int = 0

		var updateCount: Int = 0

		var downChunkSize: Int = 0
		var upChangeChunkSize: Int = 0
		var upDeleteChunkSize: Int = 0

		var udfUpdateCount: Int = 0

		var userID: String? = null

		// Reads the <meta> block (and its <user> child) of a fast sync server response
		constructor(xmlString: String?, response: CLZResponse) {
			this.response = response

			VTDHelp.rootBookmarkForXMLString(xmlString)?.also { bm ->
				val vn = VTDHelp.getNavigatorAtBookMark(bm)
				// A navigation error prints the stack trace, and the fields not yet read keep
				// their defaults.
				try {
					if (vn.toElement(VTDNav.FC, "meta")) {
						this.time = parseServerDate(VTDHelp.textForTag(vn, "time"))
						this.updateCount = VTDHelp.intForTag(vn, "updatecount")
						this.fullSyncBefore = parseServerDate(VTDHelp.textForTag(vn, "fullsyncbefore"))
						this.isCleared = VTDHelp.boolForTag(vn, "iscleared")
						this.clearCount = VTDHelp.intForTag(vn, "clearcount")
						this.downChunkSize = VTDHelp.intForTag(vn, "sizechunkdynamic")
						this.upChangeChunkSize = VTDHelp.intForTag(vn, "sizeupdatesdynamic")
						this.upDeleteChunkSize = VTDHelp.intForTag(vn, "sizedeletesdynamic")
						this.udfUpdateCount = VTDHelp.intForTag(vn, "udfupdatecount")

						if (vn.toElement(VTDNav.FC, "user")) {
							this.userID = VTDHelp.textForTag(vn, "id")
						}
					}
				} catch (e: NavException) {
					e.printStackTrace()
				}

			}
		}
	}

	/**
	 * Lets bound clients in the same process reach the service instance directly.
	 */
	inner class ServiceBinder : Binder() {
		val service: CloudSyncService
			get() = this@CloudSyncService
	}

	/**
	 * Subclasses must implement only the lifecycle and progress callbacks; all per-item, cover,
	 * UDF and log callbacks default to doing nothing.
	 */
	abstract class SimpleSyncServiceListener : SyncServiceListener {
		abstract override fun syncServiceWillSync(service: CloudSyncService)
		abstract override fun syncServiceDidSync(service: CloudSyncService)
		abstract override fun syncServiceDidStopWithError(service: CloudSyncService, response: CLZResponse)
		abstract override fun syncServiceDidCancel(service: CloudSyncService)

		abstract override fun syncServiceDidUpdateProgress(service: CloudSyncService, progressInfo: String?, current: Int, total: Int)

		override fun didAddLocal(service: CloudSyncService, obj: Collectible) {}
		override fun didUpdateLocal(service: CloudSyncService, obj: Collectible) {}
		override fun didDeleteLocal(service: CloudSyncService, objId: String) {}
		override fun didUpdateLocalUdf(service: CloudSyncService) {}

		override fun didAddRemote(service: CloudSyncService, obj: Collectible) {}
		override fun didUpdateRemoteUdf(service: CloudSyncService) {}
		override fun didDeleteRemote(service: CloudSyncService, restId: String) {}
		override fun didResolveConflictUdf(service: CloudSyncService) {}

		override fun didEncounterConflict(service: CloudSyncService, obj: Collectible) {}
		override fun didUploadCover(service: CloudSyncService, obj: Collectible, coverUploadType: CoverUploadType) {}
		override fun didFailOnUploadingCover(service: CloudSyncService, coverPath: String?, obj: Collectible) {}
		override fun additionalLog(service: CloudSyncService, message: String) {}
	}

	/**
	 * The meta block of a chunk or update reply. The setters are private, so only the two parsers
	 * below fill it in.
	 */
	class SyncMeta {
		var updateCount: Int = 0
			private set
		var clearCount: Int = 0
			private set
		var time: Date? = null
			private set
		var action: String? = null
			private set
		var chunkHighUSN: Int = 0
			private set
		var userID: String? = null
			private set
		var userName: String? = null
			private set
		var udfHighUsn: Int = 0
			private set

		val description: String
			get() = "action: ${this.action}updatecount: $updateCount clearcount: $clearCount"

		companion object {

			/**
			 * Parses a whole reply string. A null or non-XML string returns an instance with all
			 * defaults, so updatecount then reads as 0.
			 */
			fun parseSyncMeta(xmlString: String?): SyncMeta {
				val result = SyncMeta()

				VTDHelp.rootBookmarkForXMLString(xmlString)?.also { bm ->
					val vn = VTDHelp.getNavigatorAtBookMark(bm)
					try {
						if (vn.toElement(VTDNav.FC, "meta")) {
							result.action = VTDHelp.textForTag(vn, "action")
							result.clearCount = VTDHelp.intForTag(vn, "clearcount")
							result.updateCount = VTDHelp.intForTag(vn, "updatecount")
                            result.time = parseServerDate(VTDHelp.textForTag(vn, "time"))
                            result.chunkHighUSN = VTDHelp.intForTag(vn, "chunkhighusn")
                            result.udfHighUsn = VTDHelp.intForTag(vn, "udfhighusn")

							if (vn.toElement(VTDNav.FC, "user")) {
								result.userID = VTDHelp.textForTag(vn, "id")
								result.userName = VTDHelp.textForTag(vn, "name")
							}
						}
					} catch (e: NavException) {
						e.printStackTrace()
					}
				}

				return result
			}

			/**
			 * Reads the same fields from a bookmark, so a reply already parsed for its items is
			 * not parsed a second time.
			 */
			fun parseSyncMeta(bm: BookMark): SyncMeta {
				val result = SyncMeta()

				val vn = VTDHelp.getNavigatorAtBookMark(bm)
				try {
					if (vn.toElement(VTDNav.FC, "meta")) {
						result.action = VTDHelp.textForTag(vn, "action")
						result.clearCount = VTDHelp.intForTag(vn, "clearcount")
						result.updateCount = VTDHelp.intForTag(vn, "updatecount")
                        result.time = parseServerDate(VTDHelp.textForTag(vn, "time"))
                        result.chunkHighUSN = VTDHelp.intForTag(vn, "chunkhighusn")
                        result.udfHighUsn = VTDHelp.intForTag(vn, "udfhighusn")

						if (vn.toElement(VTDNav.FC, "user")) {
							result.userID = VTDHelp.textForTag(vn, "id")
							result.userName = VTDHelp.textForTag(vn, "name")
						}
					}
				} catch (e: NavException) {
					e.printStackTrace()
				}

				return result
			}
		}
	}

    interface SyncQueryCallback {
        fun callback(data: String, response: CLZResponse)
    }

    interface SyncStateCallback {
        fun callback(data: SyncStateData, response: CLZResponse)
    }

    /**
     * Adds the total, update and delete counts read from the same meta block as its parent. If
     * parsing fails, they stay 0.
     */
    class SyncStateData : FastSyncStateData {
        var total: Int = 0
        var updates: Int = 0
        var deletes: Int = 0

        constructor(data: String?, response: CLZResponse) : super(data, response) {
            total = 0
            updates = 0
            deletes = 0

            val bookMark = VTDHelp.rootBookmarkForXMLString(data)
            if (bookMark != null) {
                val navigator = VTDHelp.getNavigatorAtBookMark(bookMark)
                try {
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
         * Example: 40 updates and 5 deletes give 45.
         */
        fun getTotalRemoteChanges(): Int {
            return updates + deletes
        }
    }

    /**
     * Supplies local data to the sync and applies server results.
     */
    interface SyncServiceDataDelegate {
        /**
         * Items deleted locally but not yet sent. processSyncItems skips remote changes to them,
         * and updatesDone sends their deletes.
         */
        val deletedGUIDs: List<String>
        /**
         * Items with local changes, which updatesDone uploads in chunks.
         */
        val dirtyGUIDs: List<String>
        fun getSyncableItemForGUID(guid: String): SyncableItem?
        suspend fun conflictLocal(syncItem: SyncItem, syncMeta: SyncMeta)
        suspend fun addLocal(syncItem: SyncItem, syncMeta: SyncMeta, syncParameters: SyncParameters)
        suspend fun updateLocal(syncItem: SyncItem, syncMeta: SyncMeta, syncParameters: SyncParameters)
        /**
         * The clear argument receives processingLocalChanges from processSyncItems.
         */
        suspend fun deleteLocal(syncItem: SyncItem, syncMeta: SyncMeta, clear: Boolean)
        fun willSendAddEditToServer(item: SyncableItem)
        suspend fun serverDidUpdate(syncableItem: SyncableItem, syncMeta: SyncMeta)
        /**
         * updatesDone passes the failed reply's message as the second argument.
         */
        fun didReceiveErrorWhileUploadingCover(syncableItem: SyncableItem, guid: String?)
        suspend fun serverDidDelete(guid: String, syncMeta: SyncMeta)
        suspend fun serverDidReceiveCover(coverType: CoverUploadType, syncableItem: SyncableItem, syncMeta: SyncMeta)
    }

    /**
     * Maps the server's result codes. responseForCode scans all values in order and returns
     * UNDEFINED for any code not listed.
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

    /**
     * Callbacks from the service. syncServiceWillSync runs on the thread that called start(), the
     * UDF additionalLog calls run on the sync thread, and the other notifications from this class
     * are posted to the main thread.
     */
    interface SyncServiceListener {
        fun syncServiceWillSync(service: CloudSyncService)
        fun syncServiceDidSync(service: CloudSyncService)
        fun syncServiceDidUpdateProgress(service: CloudSyncService, description: String?, max: Int, progress: Int)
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
        fun didFailOnUploadingCover(service: CloudSyncService, error: String?, item: Collectible)
    }


    /**
     * A snapshot of what one sync run uses: the endpoint, the local update count, the item, list
     * and info tag names, and the versions sent in every meta block.
     */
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
         * Reads the current prefs and constants, so a fresh instance is needed to pick up an
         * update count changed by an earlier sync.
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

        fun getDebugInfo(): String {
            val lines = ArrayList<String>()
            lines.add("Sync Parameters:")
            lines.add("----------------")
            lines.add("URL: ${mSyncURL ?: "no url"}")
            lines.add("Last sync date: ${mLastSyncDate?.toString() ?: "no date"}")
            lines.add("Last update count: $mLastUpdateCount")
            lines.add("Last clear count: $mLastClearCount")
            lines.add("Dataset version: $mDatasetVersion")
            return lines.joinToString("\n")
        }
    }

    /**
     * Turns any reply into a CLZResponse. It defaults to an error with code -1; a response element
     * supplies iserror, code and message, and non-XML or empty input gets a descriptive message.
     * The raw reply is always kept as the result.
     */
    class SyncResponseParser : QueryExecutor.ResponseParser {
        override fun getResponseFromXml(xml: String): CLZResponse {
            var isError = true
            var code = -1
            var message = "Invalid XML Received"

            val bookMark = VTDHelp.rootBookmarkForXMLString(xml)

            if (bookMark != null) {
                val navigator = VTDHelp.getNavigatorAtBookMark(bookMark)
                try {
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

            return CLZResponse(isError, code, message, xml)
        }
    }

    /**
     * Carries one parsed UDF definition set from the UDF downloader to the processor.
     */
    class UdfChunkResponse(val udfDefinitionSet: SyncUdfDefinitionSet)
}
