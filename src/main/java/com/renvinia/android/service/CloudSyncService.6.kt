package com.renvinia.android.service

import android.app.Service
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.renvinia.CLZStringUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.entity.Collectible
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.MimeUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp.intForTag
import com.renvinia.android.util.VTDHelp.navigatorInRootForXMLString
import com.renvinia.android.util.VTDHelp.textForTag
import com.renvinia.android.util.VTDHelp.toFC
import com.renvinia.android.util.VTDHelp.toNextSibling
import com.renvinia.android.util.getUdfCustomName
import com.renvinia.android.util.getUdfIsDirty
import com.renvinia.android.util.setUdfIsDirty
import com.renvinia.android.util.setUdfUsn
import com.renvinia.appendOpenTag
import com.ximpleware.BookMark
import jarjar.org.apache.commons.lang3.StringUtils
import java.io.File
import kotlin.math.abs
import org.apache.commons.collections4.ListUtils
import org.apache.commons.io.FileUtils

/**
 * Base class for the cloud sync service. Request and response state lives in fields so successive
 * steps of one sync share it: mLastSyncResponse is both the result of the latest request and the
 * stop signal for every later step.
 */
abstract class CloudSyncService : Service() {
    private var isCancelled = false
    private var mLastSycStateData: SyncStateData? = null
    private var mProgress = 0
    private var mUpdateCount = 0
    private val database: Database
    private val prefs: Prefs
    private val filePathHelper: FilePathHelper
    private val appConstants: AppConstants
    private lateinit var mLastSyncResponse: CLZResponse
    /**
     * -1 means no update-count mismatch has been seen yet. Only the first mismatch sets it, so the
     * earliest server update number the client may have missed is kept.
     */
    private var mIncrementalSyncFromUSN = -1
    private val mMainThreadHandler: Handler
    private val mSyncServiceDataDelegate: SyncServiceDataDelegate

    enum class CoverUploadType(val displayString: String) {
        FRONT("Front"),
        BACK("Back"),
        BOXSET_FRONT("Box Set Front"),
        BOXSET_BACK("Box Set Back");
    }

    /**
     * Sends pending updates, cover images and deletions to the server and applies the replies.
     */
    private suspend fun updatesDone(params: SyncParameters, immediateRetry: Boolean) {
        // Skips every upload step, covers included, if an earlier request failed or the sync was
        // cancelled.
        if (!mLastSyncResponse.isError && !isCancelled) {
            // Field definitions are sent only to datasets newer than the last field set version
            // without them, and only when the local definitions are marked dirty.
            if (params.mDatasetVersion > appConstants.lastCloudV2FieldSetVersionBeforeUdf
                && getUdfIsDirty(prefs)
            ) {
                val x = xmlMeta("updateudf", params)
                x.appendOpenTag("updates")
                x.appendOpenTag(params.mXMLInfoTagName)
                val db = database.helper

                val custom = db.getUdfDefinitions()
                val customFieldName = getUdfCustomName(prefs)

                // A null custom name is sent as an empty name attribute, so the tag is always
                // present.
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

                    // The dirty flag is cleared only after a successful reply, so a failed request
                    // sends the definitions again on the next sync.
                    setUdfIsDirty(prefs, false)
                    setUdfUsn(
                        prefs,
                        updateMeta.updateCount
                    )

                    // Posted because this suspend function may not run on the main thread.
                    mMainThreadHandler.post { lastSyncUser() }
                }
            }

            val dirty = mSyncServiceDataDelegate.dirtyGUIDs
            // On an immediate retry, items are sent one per request, so a failing item fails alone
            // and does not block the rest of its chunk.
            val chunkSize = if (immediateRetry) 1 else mLastSycStateData!!.upChangeChunkSize
            val chunks = ListUtils.partition(dirty, chunkSize)
            for (guids in chunks) {
                if (isCancelled) {
                    break
                }

                // Also stops after a failed field definition request, since that request sets
                // mLastSyncResponse too.
                if (mLastSyncResponse.isError) {
                    break
                }

                val x = xmlMeta("update", params)
                x.appendOpenTag("updates")
                x.appendOpenTag(params.mXMLInfoTagName)
                x.appendOpenTag(params.mXMLListTagName)

                for (guid in guids) {
                    val dbo = mSyncServiceDataDelegate.getSyncableItemForGUID(
                        guid
                    )
                        ?: continue

                    x.append(
                        dbo.getCloudV2XML(
                            filePathHelper
                        )
                    )

                    // Called before the request is sent, once per item written into the request.
                    mSyncServiceDataDelegate.willSendAddEditToServer(dbo)
                }

                x.appendCloseTag(params.mXMLListTagName)
                    .appendCloseTag(params.mXMLInfoTagName)
                    .appendCloseTag("updates")

                // The server is expected to raise its update count by exactly one per item sent.
                // Example: previous count 40 and 3 items gives 43. A reply of 45 means other
                // changes reached the server in between, so the incremental sync starts from 39.
                val previousUpdateCount = mUpdateCount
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
                    // From here on the server's count replaces the local estimate, and each cover
                    // upload below is measured against it.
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

                    // Holds the box set cover paths uploaded for this response. Items in the same
                    // box set can share one cover file, and this keeps that file from being sent
                    // once per item.
                    val coverObjects: MutableSet<String> = LinkedHashSet()
                    val navigator = navigatorInRootForXMLString(mLastSyncResponse.result)
            
                    // The reply is read as data / info / list / item. If any level is missing, no
                    // cover is uploaded for this chunk, though the item updates have still been
                    // accepted.
                    if (toFC(navigator, "data") && toFC(
                            navigator,
                            params.mXMLInfoTagName
                        ) && toFC(
                            navigator,
                            params.mXMLListTagName
                        ) && toFC(navigator, params.mXMLTagName)
                    ) {
                        do {
                            // toFC moves the navigator down into a child element. The bookmark
                            // brings it back to the item element so the next tag lookups and
                            // toNextSibling start from the item.
                            val bookMark = BookMark(navigator)

                            val sHash = textForTag(navigator, "hash")

                            // Relies on the server echoing only hashes of items that still exist
                            // locally. The item is also assumed to be a Collectible.
                            val dbo = mSyncServiceDataDelegate.getSyncableItemForGUID(sHash)!!
                            val dbo2 = dbo as Collectible
                            // Applied before the cover checks so the local item reflects the
                            // server's answer even if a cover upload later fails.
                            mSyncServiceDataDelegate.serverDidUpdate(dbo, updateMeta)

                            val actualSize =
                                FilePathHelper.fileSize(dbo2.cloudV2CoverPath)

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

                            // The front cover is uploaded only if a local file exists and its size
                            // is more than 2 bytes away from both sizes the server reports.
                            // Example: a local file of 10000 bytes against server sizes of 9999
                            // and 4000 counts as already uploaded.
                            val hasFront =
                                actualSize > 0L && abs(actualSize - actualLargeSize) > 2L && abs(
                                    actualSize - actualSize2
                                ) > 2L

                            if (dbo2.cloudV2HasCustomCover && hasFront) {
                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName("front", "covertype")
                                xCover.appendWithTagName(sHash, "hash")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)


                                // A cover upload is expected to raise the update count by one. On
                                // a mismatch the incremental sync starts one below the count held
                                // before the upload. Example: count 43 expects 44, and any other
                                // reply sets the start to 42.
                                val previousCoverUpdateCount = mUpdateCount + 1

                                val coverPath =
                                    dbo2.frontCoverLargePath
                                // Reads the large front cover path, not the cloud cover path whose
                                // size was compared above.
                                val fileBytes =
                                    File(coverPath!!).readBytes()
                                val contentType =
                                    MimeUtil.getMimeTypeForFilePath(coverPath)
                                val uploadRequest = closeXML(xCover)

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
                                    // A failed cover upload is handed to the delegate. It does not
                                    // set mLastSyncResponse, so the sync goes on with the next
                                    // cover and chunk.
                                    mSyncServiceDataDelegate.didReceiveErrorWhileUploadingCover(
                                        dbo2,
                                        coverResponse.responseMessage
                                    )
                                }
                            }

                            val actualSize3 =
                                FilePathHelper.fileSize(dbo2.cloudV2BackCoverPath)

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

                            // Same 2-byte rule as the front cover, applied to the back cover
                            // sizes.
                            val hasBack =
                                actualSize3 > 0L && abs(actualSize3 - actualLargeSize2) > 2L && abs(
                                    actualSize3 - actualSize4
                                ) > 2L

                            if (dbo2.cloudV2HasCustomBackCover && hasBack) {
                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName("back", "covertype")
                                xCover.appendWithTagName(sHash, "hash")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)


                                // Same expectation of one added update as for the front cover.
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

                            // Returns to the item element before looking for its boxset child,
                            // since the back cover lookups may have moved the cursor.
                            bookMark.setCursorPosition()

                            val boxsetfrontfilesize: Long
                            val boxsetfrontfilesizelarge: Long

                            // Without a boxset element both sizes stay 0, so any local box set
                            // cover file larger than 2 bytes counts as different.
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

                            // Restores the item position after descending into boxset, before the
                            // next tag reads and the move to the next sibling.
                            bookMark.setCursorPosition()
            
                            val boxSetFrontPath =
                                dbo2.getBoxSetFrontCoverPath(filePathHelper)
                            // A missing or null path gives size 0, which fails the isFile check
                            // below.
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

                            // The path is checked against coverObjects first so a cover shared by
                            // several items goes up once per reply.
                            if (!coverObjects.contains(boxSetFrontPath) && boxSetFrontIsFile && dbo.cloudV2HasCustomBoxSetCover && boxSetFrontIsDifferent) {

                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName(sHash, "hash")

                                xCover.appendWithTagName("boxsetfront", "covertype")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)

                                // Same expectation of one added update per cover upload.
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

                                // The path is recorded whether or not the upload succeeded, so a
                                // failed shared cover is not tried again for other items in this
                                // reply.
                                if (boxSetFrontPath.isNotEmpty()) {
                                    coverObjects.add(boxSetFrontPath)
                                }
                            }

                            // Resets to the item element before looking for boxset again for the
                            // back cover.
                            bookMark.setCursorPosition()

                            val boxsetbackfilesize: Long
                            val boxsetbackfilesizelarge: Long

                            // With no boxset element the server sizes are 0 here too.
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

                            // Same rules as the box set front cover, using the back cover path and
                            // flag.
                            if (!coverObjects.contains(boxSetBackPath) && boxSetBackIsFile && dbo.cloudV2HasCustomBoxSetBackCover && boxSetBackIsDifferent) {

                                val xCover = xmlMeta("uploadcover", params)

                                xCover.appendOpenTag(params.mXMLInfoTagName)
                                xCover.appendOpenTag(params.mXMLListTagName)
                                xCover.appendOpenTag(params.mXMLTagName)
                                xCover.appendWithTagName(sHash, "hash")

                                xCover.appendWithTagName("boxsetback", "covertype")
                                xCover.appendCloseTag(params.mXMLTagName)
                                xCover.appendCloseTag(params.mXMLListTagName)
                                xCover.appendCloseTag(params.mXMLInfoTagName)

                                // Same expectation of one added update per cover upload.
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

                                // Recorded regardless of the upload result, as with the front box
                                // set cover.
                                if (boxSetBackPath.isNotEmpty()) {
                                    coverObjects.add(boxSetBackPath)
                                }
                            }

                            // Leaves the cursor on the item element so toNextSibling moves to the
                            // next item in the reply.
                            bookMark.setCursorPosition()
                        } while (toNextSibling(navigator))
                    }
                } else {
                    Log.d("CloudV2SyncService", "Error for request:\n$updateRequest")
                }
            }
        }

        // Deletions are sent only when every update and field definition request succeeded and the
        // sync was not cancelled.
        if (mLastSyncResponse.isError || isCancelled) {
            finishUp()
        } else {
            val dirty2 = mSyncServiceDataDelegate.deletedGUIDs
            // Nothing to delete still ends in finishUp(), like the other paths.
            if (dirty2.isEmpty()) {
                finishUp()
            } else {
        
                // On an immediate retry, deletions also go one per request.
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

                    // Sends progress before the request too, so the display updates while a delete
                    // chunk is in flight.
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


                    // The log and the progress count the chunk even when the request failed. The
                    // loop then stops at the next chunk's error check.
                    writeToLog("Deletes sent for: " + StringUtils.join(guids2, ", "))
                    mProgress += guids2.size
                    sendProgressUpdate()

                    if (!mLastSyncResponse.isError) {
                        val deleteMeta =
                            SyncMeta.parseSyncMeta(
                                mLastSyncResponse.result
                            )

                        for (guid2 in guids2) {
                            // A null entry is passed to the delegate as an empty string.
                            mSyncServiceDataDelegate.serverDidDelete(guid2 ?: "", deleteMeta)
                        }
                    } else {
                        // A failed delete leaves these items for the delegate's next deleted list,
                        // because serverDidDelete is not called for them.
                        Log.d("CloudV2SyncService", "Error for request:\n$deleteRequest")
                    }
                }

                finishUp()
            }
        }
    }

}
