/*
 * Fetches key information for a set of comics from a remote service in batches of up to 100. It
 * writes changed key level, key reason and key categories into the local database, following the
 * user's download and replace preferences. start records the collection's key counts, captures the
 * caller's looper and runs the first batch through updateComics. Each batch sends one query and
 * walks the XML reply on a worker thread. It then posts to that looper either the next batch, run
 * on another new thread, or, after the last batch, the new key counts and the end callback.
 * Progress, the cancel flag, the update list and the counts are fields shared across these threads
 * and handed to the listener through resultSet.
 */
package com.renvinia.android.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.Result
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.edit.isNotNullOrBlank
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.enums.Key
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersUpdateKeyInfo
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import java.util.LinkedList
import kotlinx.coroutines.runBlocking

class ComicKeyInfoUpdater(
    private val comicIds: List<PartialResultComics>,
    internal val database: ComicDatabase,
    private val context: Context,
    private val iapHelper: IapHelperComic,
    private val prefs: ComicPrefs,
    private val appConstants: AppConstantsComics
) {
    /**
     * keyInfoUpdaterDidStart and the "No comics to update" end are called directly inside start;
     * progress and the other end callbacks are posted to the handler.
     */
    var listener: ComicKeyInfoUpdaterListener? = null

    /**
     * Fixed at construction and includes comics whose clzId is null, which are never queried.
     */
    val total: Int = comicIds.size

    /**
     * Filled by start from the current collection before any batch runs.
     */
    var oldNumMinorKeys: Int = 0
    var oldNumMajorKeys: Int = 0

    /**
     * Set only on the normal end after the last batch; a cancel or error end leaves them at 0 or
     * their previous values.
     */
    var newNumMinorKeys: Int = 0
    var newNumMajorKeys: Int = 0

    /**
     * Gets one entry per local comic whose key info changed; start swaps in a new list so each run
     * reports only its own changes.
     */
    private var updates: MutableList<ComicKeyUpdateResult> = ArrayList()
    /**
     * Built anew on every read, inside the posted callbacks, so the listener sees the list and
     * counts as they are when the callback runs.
     */
    private val resultSet: ComicKeyUpdateResultSet
        get() = ComicKeyUpdateResultSet(
            updates,
            oldNumMinorKeys,
            newNumMinorKeys,
            oldNumMajorKeys,
            newNumMajorKeys
        )

    /**
     * Set by cancel and cleared by start; checked at the start of each batch and before each comic
     * element of a reply.
     */
    private var isCanceled = false
    private var numUpdated = 0
    /**
     * maxProgress is the full comic count sent with the start callback; currentProgress rises once
     * per comic element in each reply, not per local comic.
     */
    private var maxProgress: Int = 0
    private var currentProgress: Int = 0
    /**
     * Set only when start finds at least one batch; every batch builds its handler from it, so all
     * callbacks land on that thread.
     */
    private var callbackLooper: Looper? = null

    /**
     * Filled once in init and drained by removeFirst, so calling start a second time after a
     * finished run sees an empty queue.
     */
    internal var queue: LinkedList<List<PartialResultComics>> = LinkedList()

    init {
        // Comics are queried in batches of 100
        queue.addAll(ListUtil.splitList(comicIds, 100))
    }

    /**
     * Handles one batch: builds the query, checks the reply, then hands parsing and saving to a
     * new thread that chains the next batch. For example, 250 comics give batches of 100, 100 and
     * 50; start runs the first, and each batch's final posted step takes the next from the queue.
     */
    internal suspend fun updateComics(comicsToUpdate: List<PartialResultComics>) {
        // Created on the looper of the thread that called start, so posted callbacks run on that
        // thread's looper. A cancel is reported as a non-error end, with false and -1, carrying
        // the results gathered so far.
        val handler: Handler = callbackLooper?.let { Handler(it) } ?: Handler()

        // Reached when cancel was called during the previous batch: that batch still posts its
        // continuation, and the continuation lands here.
        if (isCanceled) {
            handler.post(Runnable {
                listener?.keyInfoUpdaterDidEnd(
                    this,
                    Result(false, -1, "Key update canceled"),
                    this.resultSet
                )
            })
        } else {
            // Comics without a clzId are left out of the query and so never get a reply element.
            val clzIds: MutableList<String> = ArrayList()
            for (comicId in comicsToUpdate) {
                if (comicId.clzId != null) {
                    clzIds.add(comicId.clzId!!)
                }
            }

            val searchParams = CoreSearchParametersUpdateKeyInfo(
                CoreSearchParametersBase(context, iapHelper, prefs), clzIds
            )
            val connectUtilAppName = appConstants.connectUtilAppName
            val searchUrl = searchParams.searchUrlString
            val searchParamsString = searchParams.xmlQueryString

            val responseParser = CLZResponse.DefaultParser()
            val clzResponse = QueryExecutor.mangledQuery(
                context,
                connectUtilAppName,
                prefs,
                searchUrl,
                searchParamsString,
                responseParser
            )

            // The reply is parsed before the error flag is checked, so an unreadable reply ends as
            // "Could not read result XML" even when the response is an error. On this path and the
            // error path the first Result argument is true; on cancel and normal end it is false.
            val vh: VTDNav? = VTDHelp.navigatorInRootForXMLString(clzResponse.result)

            if (vh == null) {
                handler.post(Runnable {
                    listener?.keyInfoUpdaterDidEnd(
                        this,
                        Result(true, -1, "Could not read result XML"),
                        this.resultSet
                    )
                })
            } else {
                if (clzResponse.isError) {
                    handler.post(Runnable {
                        listener?.keyInfoUpdaterDidEnd(
                            this,
                            Result(
                                true,
                                clzResponse.responseCode,
                                if ((clzResponse.responseMessage != null)
                                    ) clzResponse.responseMessage
                                else ""
                            ),
                            this.resultSet
                        )
                    })
                } else {
                    // updateComics returns right after starting this thread; the rest of the batch
                    // runs here.
                    Thread(Runnable {

                        val foundClzIds: MutableList<String?> = ArrayList()

                        // If any of data, comickeyinformationlist or comic is missing, no comic is
                        // touched, but the continuation below still runs.
                        if (VTDHelp.toFC(vh, "data") &&
                            VTDHelp.toFC(vh, "comickeyinformationlist") &&
                            VTDHelp.toFC(vh, "comic")
                        ) {
                            do {
                                if (isCanceled) {
                                    break
                                }

                                // Saves the position of the comic element before the cursor
                                // descends into keycategories.
                                val bookmark = BookMark(vh)

                                // A missing comicid becomes "", which is still looked up in the
                                // database.
                                val clzId = VTDHelp.textForTag(vh, "comicid") ?: ""
                                foundClzIds.add(clzId)

                                var keyReason =
                                    VTDHelp.textForTag(vh, "keycomicreason")

                                // The key level comes from the listid attribute of the iskeycomic
                                // child.
                                val keyInt = VTDHelp.attributeIntForNameAtChild(vh, "iskeycomic", "listid")
                                val key: Key = Key.getKeyForIdentifier(keyInt)
                                val keyCategories: MutableList<String> = ArrayList()
                                if (VTDHelp.toFC(vh, "keycategories") && VTDHelp.toFC(
                                        vh,
                                        "keycategory"
                                    )
                                ) {
                                    do {
                                        val displayName =
                                            VTDHelp.textForTag(vh, "displayname") ?: ""
                                        // Blank display names are dropped, so the list can end up
                                        // empty.
                                        if (displayName.isNotNullOrBlank()) {
                                            keyCategories.add(displayName)
                                        }
                                    } while (VTDHelp.toNextSibling(vh))
                                }

                                // Return to the comic element after walking its key categories
                                bookmark.setCursorPosition()

                                // Both preferences are read again for each comic element.
                                val dkip = prefs.downloadKeyInfoPreference
                                val dkip2 = prefs.allowReplaceAndClearKeyInfoPreference

                                // One clzId can match several collectibles; only Comic instances
                                // whose id appears anywhere in comicIds are changed, not just
                                // those in this batch.
                                val collectibles = database.getCollectiblesWithClzId(clzId)
                                var progressString = ""
                                run {
                                    for (collectible in collectibles) {
                                        if (collectible !is Comic) {
                                            continue
                                        }
                                        val comic = collectible

                                        var found = false
                                        for (partialResultComics in comicIds) {
                                            if (partialResultComics.id == comic.id) {
                                                found = true
                                                break
                                            }
                                        }

                                        if (!found) {
                                            continue
                                        }

                                        // A null key is recorded as NO for the result entry.
                                        val originalKey = comic.key ?: Key.NO
                                        val originalKeyReason = comic.keyReason
                                        val originalKeyCategories =
                                            if (comic.keyCategoryStringList != null) comic.keyCategoryStringList else emptyList<String>()

                                        var didChange = false
                                        var keyInfoDidChange = false

                                        // With the MAJOR preference, a downloaded key that is not
                                        // MAJOR only clears the comic, and only under
                                        // REPLACE_AND_CLEAR; otherwise the comic is left as it is.
                                        // Example: downloaded MINOR under MAJOR and
                                        // REPLACE_AND_CLEAR sets NO, "" and no categories. The
                                        // change flags are set even if the comic already held
                                        // those values.
                                        if (dkip == DownloadKeyInfoPreference.MAJOR && key != Key.MAJOR) {
                                            if (dkip2 == AllowReplaceAndClearKeyInfoPreference.REPLACE_AND_CLEAR) {
                                                keyInfoDidChange = true
                                                didChange = true
                                                comic.key = Key.NO
                                                comic.keyReason = ""
                                                comic.setKeyCategories(emptyList<String>())
                                            }
                                        } else {
                                            // In every other case each setter applies the
                                            // preference rules itself and returns whether it
                                            // changed the comic; the results are OR-ed so any
                                            // single change counts.
                                            if (comic.setKeyComicWithPreferences(
                                                    key,
                                                    prefs.downloadKeyInfoPreference,
                                                    prefs.allowReplaceAndClearKeyInfoPreference))
                                            {
                                                didChange = true
                                                keyInfoDidChange = true
                                            }
                                            val didSetKeyReason: Boolean = comic.setKeyReasonWithPreferences(
                                                keyReason,
                                                prefs.downloadKeyInfoPreference, prefs.allowReplaceAndClearKeyInfoPreference
                                            )
                                            didChange = didChange or didSetKeyReason
                                            keyInfoDidChange = keyInfoDidChange or didSetKeyReason

                                            val didSetKeyCategories: Boolean = comic.setKeyCategoriesWithPreferences(
                                                keyCategories,
                                                prefs.downloadKeyInfoPreference, prefs.allowReplaceAndClearKeyInfoPreference
                                            )
                                            didChange = didChange or didSetKeyCategories
                                            keyInfoDidChange = keyInfoDidChange or didSetKeyCategories
                                        }

                                        if (didChange) {
                                            comic.isDirty = true
                                            // The save is a suspend call made from a plain thread,
                                            // so it blocks this thread until the save finishes.
                                            runBlocking {
                                                database.helper.saveCollectibleChanges(comic, true, true)
                                            }
                                            numUpdated++
                                        }

                                        if (keyInfoDidChange) {
                                            // comic.id must be non-null here. A null collection
                                            // status is reported as IN_COLLECTION. The new values
                                            // are the downloaded key, reason and categories as
                                            // passed in, not read back from the comic, so in the
                                            // clearing case they differ from what was saved.
                                            val keyUpdate = ComicKeyUpdateResult(
                                                comic.id!!,
                                                comic.seriesString,
                                                comic.seriesGeneratedSortTitle,
                                                comic.fullIssueNumber,
                                                if ((comic.collectionStatus != null)
                                                    ) comic.collectionStatus
                                                    else CollectionStatus.IN_COLLECTION,
                                                originalKey,
                                                originalKeyReason,
                                                originalKeyCategories,
                                                key, keyReason, keyCategories
                                            )

                                            updates.add(keyUpdate)
                                        }

                                        // Holds the progress text of the last matching comic for
                                        // this element, or "" when none matched.
                                        progressString =
                                            if (comic.progressString != null) comic.progressString!! else ""
                                    }
                                }

                                currentProgress++
                                handler.post(
                                    Runnable { listener?.keyInfoUpdaterProgress(currentProgress, progressString) })
                            } while (VTDHelp.toNextSibling(vh))
                        }
                        // The continuation runs on the callback looper, so the queue is read
                        // there. The next batch runs on a fresh thread because updateComics
                        // suspends and starts its own parsing thread. If cancel stops the last
                        // batch, this path still ends normally with an empty message.
                        handler.post(Runnable {
                            if (queue.size > 0) {
                                val nextBatch = queue.removeFirst()
                                Thread(Runnable {
                                    runBlocking {
                                        updateComics(nextBatch)
                                    }
                                }).start()
                            }
                            else {
                                // Counted only after all batches, so the listener can compare them
                                // with the counts from start.
                                newNumMinorKeys = database.helper.getNumberOfKeysInCollection(
                                    Key.MINOR,
                                    prefs.currentCollectionHash
                                )
                                newNumMajorKeys = database.helper.getNumberOfKeysInCollection(
                                    Key.MAJOR,
                                    prefs.currentCollectionHash
                                )
                                listener?.keyInfoUpdaterDidEnd(
                                    this, Result(false, -1, ""),
                                    this.resultSet
                                )
                            }
                        })
                    }).start()
                }
            }
        }
    }


    /**
     * Takes effect at the next check; a comic already being saved completes first.
     */
    fun cancel() {
        isCanceled = true
    }

    /**
     * Resets the run state, notifies the listener, counts the existing keys and then runs the
     * first batch on the calling thread up to its thread hand-off. An empty comic list ends at
     * once, without posting, with Result(true, -1, "No comics to update").
     */
    suspend fun start() {
        numUpdated = 0

        maxProgress = comicIds.size
        currentProgress = 0
        isCanceled = false
        updates = ArrayList()
        listener?.keyInfoUpdaterDidStart(this, maxProgress)

        oldNumMinorKeys = database.helper.getNumberOfKeysInCollection(
                    Key.MINOR,
                    prefs.currentCollectionHash
                )
        oldNumMajorKeys = database.helper.getNumberOfKeysInCollection(
                    Key.MAJOR,
                    prefs.currentCollectionHash
                )

        if (queue.size > 0) {
            // Captured here so that later batches, which run on new threads, still post to this
            // thread.
            callbackLooper = Looper.myLooper()
            updateComics(queue.removeFirst())
        } else {
            listener?.keyInfoUpdaterDidEnd(
                this, Result(
                    true,
                    -1, "No comics to update"
                ),
                this.resultSet
            )
        }
    }
}
