/*
 * Adds a queue of core search results to the local database one at a time, doing the work on a
 * background handler and sending progress, dialogs and completion to a listener on the main
 * thread. startWithSearchResults loads the queue and resets state, then posts processNextResult,
 * which takes the head, fetches its details if needed and calls addResult. That call either
 * inserts a new collectible or, when the result already exists, posts a
 * MoveOrAddAsNewDialogFragment and pauses the loop. The dialog answer resumes it through
 * onMoveToStatusDialogClicked, which moves the existing collectibles or adds a new one; both paths
 * post the next step. An empty queue or cancellation ends the run, through subclass
 * post-processing or a finish callback followed by clearForReuse.
 */
package com.renvinia.android.add

import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.database.Database
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Collectible.UpdateFromCoreType
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.service.BackgroundRoboService
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.Prefs
import com.ximpleware.BookMark
import kotlinx.coroutines.runBlocking

/**
 * Subclasses supply the core update settings, image settings and optional post-processing; the
 * base class drives the queue.
 */
abstract class AddSearchResultsService : BackgroundRoboService() {

    /**
     * Every callback here is posted to mMainThreadHandler, except
     * addSearchResultsServiceCanAddNextResult, which is called directly on the background path.
     */
    interface AddSearchResultsServiceListener {
        fun addSearchResultsService(
            service: AddSearchResultsService,
            progress: Int,
            addAutoProgressString: String
        )

        fun addSearchResultsServiceShouldPresentFragment(
            service: AddSearchResultsService,
            fragment: DialogFragment
        )

        fun addSearchResultsServiceDidStart(
            service: AddSearchResultsService,
            count: Int
        )

        fun addSearchResultsServiceDidFinish(
            service: AddSearchResultsService,
            result: AddResult
        )

        /**
         * Returning false makes addResultAsNewCollectible return a DB_LIMIT error, which ends the
         * run and clears the queue.
         */
        fun addSearchResultsServiceCanAddNextResult(): Boolean
    }

    /**
     * Assigned in onCreate from the application instance; reading these before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: Database
    lateinit var prefs: Prefs
    lateinit var appConstants: AppConstants
    lateinit var iapHelper: IapHelper
    lateinit var filePathHelper: FilePathHelper
    var listener: AddSearchResultsServiceListener? = null
    /**
     * Count of collectibles inserted in the current run, sent to the listener after each insert;
     * reset by startWithSearchResults and clearForReuse.
     */
    var progress = 0

    /**
     * When non-null, applied to every new collectible and every moved one; both paths use
     * udfDefinitions!!, so the definitions must be loaded first, which startWithSearchResults
     * does.
     */
    var quickFillData: PrefillData? = null

    /**
     * Id of the last collectible saved, whether newly added or moved to a new status.
     */
    var lastAddedCollectibleID = 0

    /**
     * Pending queue: each step drops the head, and results reported as processed are filtered out,
     * so one add that covers several results does not revisit them.
     */
    var searchResults: List<CoreSearchResult> = listOf()
    var addMode = CollectionStatus.IN_COLLECTION
        private set
    abstract val updateImageSettings: Collectible.UpdateImageSettings
    /**
     * Replaced with a fresh list at start but left alone by clearForReuse, so the results of a
     * finished run stay readable.
     */
    var processedSearchResults: MutableList<CoreSearchResult> = mutableListOf()
        private set


    /**
     * Same lifetime as processedSearchResults: new list per run, kept after it ends.
     */
    var addedCollectibles: MutableList<Collectible> = mutableListOf()
        private set
    var udfDefinitions: List<UdfDefinitionBase>? = null
    private var isRunning = false
    abstract val hasAddingPostProcessing: Boolean
    abstract fun doPostProcessing()

    /**
     * Set from the dialog's "to all" answers and reset by clearForReuse.
     */
    private var moveToCollectionYesToAll = false
    private var moveToCollectionNoToAll = false
    private var addAnywayYesToAll = false
    private var addAnywayNoToAll = false
    /**
     * Passed to every existence check and existing-ID lookup.
     */
    var forceMedia = false

    var options: AddSearchResultsServiceOptions? = null

    abstract fun getCoreUpdateSettings(
        updateFromCoreType: UpdateFromCoreType,
        updateCovers: Boolean
    ): CoreUpdateSettings

    /**
     * Fills the collectible from the result's XML at bookMark with ADD_FROM_CORE settings; covers
     * are read from the XML only when updateCovers is true.
     */
    open fun updateCollectibleWithResult(
        collectible: Collectible,
        result: CoreSearchResult,
        bookMark: BookMark,
        updateCovers: Boolean
    ) {
        val searchParams = CoreSearchParametersBase(this, iapHelper, prefs)
        collectible.updateWithCoreXml(
            this,
            bookMark,
            getCoreUpdateSettings(UpdateFromCoreType.ADD_FROM_CORE, true),
            searchParams,
            prefs,
            filePathHelper
        )
        if (updateCovers) {
            collectible.updateCoversWithCoreXml(
                bookMark,
                updateImageSettings,
                prefs,
                filePathHelper
            )
        }
    }

    /**
     * Resets per-run state so the same instance can start another batch; addMode, options,
     * quickFillData and the processed and added lists are kept.
     */
    fun clearForReuse() {
        resetCancelled()
        isRunning = false
        moveToCollectionYesToAll = false
        moveToCollectionNoToAll = false
        addAnywayYesToAll = false
        addAnywayNoToAll = false
        searchResults = listOf()
        udfDefinitions = null
        progress = 0
    }

    fun processNextResult() {
        // End of run, either because the queue is drained or because of cancellation.
        if (searchResults.isEmpty() || isCancelled) {
            // With post-processing, doPostProcessing takes over finishing; neither a finish
            // callback nor clearForReuse happens here.
            if (hasAddingPostProcessing) {
                doPostProcessing()
                return
            }

            // A cancelled run also finishes with a non-error NONE result.
            val result = AddResult(false, AddResultCode.NONE, "", null, listOf())
            mMainThreadHandler.post { listener?.addSearchResultsServiceDidFinish(this, result) }
            clearForReuse()
            return
        }

        // Pop the head: a queue of [A, B, C] handles A and leaves [B, C].
        val nextResult = searchResults[0]
        searchResults = searchResults.drop(1)

        // Details are fetched synchronously; runBlocking holds the background thread until the
        // response arrives.
        if (TextUtils.isEmpty(nextResult.resultXML)) {
            val searchResponse = runBlocking {
                nextResult.searchDetails(
                    this@AddSearchResultsService,
                    iapHelper,
                    prefs,
                    appConstants
                )
            }
            // A failed fetch ends the whole run; the remaining results are dropped by
            // clearForReuse.
            if (searchResponse.isError) {
                mMainThreadHandler.post { reportInternalError(searchResponse) }
                clearForReuse()
                return
            }
        }

        val addResult = addResult(nextResult, searchResults)
        // Waiting for the dialog: nothing is posted, so the loop resumes only from the dialog
        // answer or onCancelClicked.
        if (addResult.resultCode == AddResultCode.WAIT_FOR_USER_INPUT) {
            return
        } else if (addResult.isError()) {
            mMainThreadHandler.post { listener?.addSearchResultsServiceDidFinish(this, addResult) }
            clearForReuse()
            return
        }
        processedSearchResults.addAll(addResult.processedSearchResults)

        // If A's add also reports B as processed, the queue [B, C] becomes [C].
        searchResults = searchResults.filterNot { addResult.processedSearchResults.contains(it) }
        // Posting instead of recursing makes each result its own handler message, so the call
        // stack does not grow with the queue.
        mBackgroundHandler.post { this@AddSearchResultsService.processNextResult() }
    }

    open fun addResult(
        result: CoreSearchResult,
        remainingResults: List<CoreSearchResult>
    ): AddResult {
        // Drops any cached status so the check below queries the current database.
        result.clearExistStatus()

        val existsStatus = result.getExistsStatus(database, forceMedia, prefs.getCurrentCollectionHash())
        // A non-null status means the item is already stored; the dialog shows its old status and
        // the status it would get in this run.
        if (existsStatus != null) {
            val moveOrAddAsNewDialogFragment = MoveOrAddAsNewDialogFragment()
            moveOrAddAsNewDialogFragment.setMAppConstants(appConstants)
            moveOrAddAsNewDialogFragment.setSearchResult(result)
            moveOrAddAsNewDialogFragment.isCancelable = false
            moveOrAddAsNewDialogFragment.setSearchResultsService(this)
            moveOrAddAsNewDialogFragment.oldStatus = existsStatus
            moveOrAddAsNewDialogFragment.newStatus = addMode
            mMainThreadHandler.post { presentFragment(moveOrAddAsNewDialogFragment) }
            // Flags the caller to pause; the result is not yet counted as processed because
            // processNextResult returns before adding it.
            return AddResult(false, AddResultCode.WAIT_FOR_USER_INPUT, "", null, listOf(result))
        } else {
            // Requires a non-empty collectibleBookMarks, since first() throws on an empty list.
            return addResultAsNewCollectible(
                result,
                result.collectibleBookMarks.first(),
                remainingResults
            )
        }
    }

    /**
     * Call on a started service; it may run on any thread, because the per-result work is posted
     * to mBackgroundHandler.
     */
    fun startWithSearchResults(
        searchResults: List<CoreSearchResult>,
        addMode: CollectionStatus,
        options: AddSearchResultsServiceOptions?,
        quickFillData: PrefillData?
    ) {
        this.searchResults = searchResults
        this.addMode = addMode
        this.options = options
        this.quickFillData = quickFillData
        processedSearchResults = mutableListOf()
        addedCollectibles = mutableListOf()
        isRunning = true
        progress = 0

        resetCancelled()

        // Loaded synchronously before any result is handled, since the quick-fill paths need the
        // definitions.
        udfDefinitions = runBlocking { database.helper.getUdfDefinitions() }


        // The start notice carries the queue size, e.g. 3 for three results, before any progress
        // is reported.
        mMainThreadHandler.post { notifyDidStart(searchResults) }

        mBackgroundHandler.post { processNextResult() }
    }

    /**
     * Hook after a move; the base only records the result, and subclasses may also use
     * remainingResults.
     */
    open fun didMoveToCollection(result: CoreSearchResult, remainingResults: List<CoreSearchResult>) {
        processedSearchResults.add(result)
    }

    /**
     * Moves every stored collectible matching the result to status, saves each one and then posts
     * the next step.
     */
    fun moveToStatus(
        searchResult: CoreSearchResult,
        remainingResults: List<CoreSearchResult>,
        status: CollectionStatus
    ) {
        // Loads the details so the bookmark data used below is present.
        if (!searchResult.isLoaded) {
            runBlocking {
                searchResult.searchDetails(this@AddSearchResultsService, iapHelper, prefs, appConstants)
            }
        }

        // Refreshes the existence data so the ID list below matches the database.
        searchResult.updateAllExistInformation(database, forceMedia, prefs.getCurrentCollectionHash())

        // A null list updates nothing, yet the result is still recorded and the loop continues.
        val collectibleIds = searchResult.getAllExistingCollectibleIds(forceMedia)
        collectibleIds?.forEach { collectibleId ->
            val collectible = runBlocking { database.helper.getCollectible(collectibleId) }

            val coreParametersBase = CoreSearchParametersBase(this, iapHelper, prefs)
            // UPDATE_FROM_CORE with covers off, and no cover update, so existing images stay.
            collectible?.updateWithCoreXml(
                this,
                searchResult.collectibleBookMarks.first(),
                getCoreUpdateSettings(UpdateFromCoreType.UPDATE_FROM_CORE, false),
                coreParametersBase,
                prefs,
                filePathHelper
            )

            collectible?.setCollectionStatus(status)
            // The added date is reset only when moving into IN_COLLECTION.
            if (status == CollectionStatus.IN_COLLECTION) {
                collectible?.updateDateAddedToNow()
            }

            val localQuickFillData = quickFillData
            if (localQuickFillData != null) {
                runBlocking {
                    collectible?.applyQuickFillDataForCollectionStatusChange(localQuickFillData, prefs, udfDefinitions!!)
                }
            }

            collectible?.setDirty(true)

            // IDs with no stored collectible are skipped without an error.
            if (collectible != null) {
                runBlocking { database.helper.saveCollectibleChanges(collectible) }
                lastAddedCollectibleID = collectibleId
            }
        }
        searchResult.clearExistStatus()

        didMoveToCollection(searchResult, remainingResults)
        mBackgroundHandler.post { this@AddSearchResultsService.processNextResult() }
    }

    /**
     * Hook run before core data is applied; the base ignores searchResult and bookMark.
     */
    open fun setDefaultValues(collectible: Collectible, searchResult: CoreSearchResult, bookMark: BookMark){
        collectible.setDefaultValues()
    }

    open fun addResultAsNewCollectible(
        result: CoreSearchResult,
        bookMark: BookMark,
        remainingResults: List<CoreSearchResult>
    ): AddResult {
        // With no listener, no limit check is made.
        val safeListener = listener
        if (safeListener != null) {
            if (!safeListener.addSearchResultsServiceCanAddNextResult()) {
                return AddResult(true, AddResultCode.DB_LIMIT, "", null, listOf())
            }
        }

        // Retries the detail fetch once; if the XML is still empty it returns an error before any
        // row exists.
        if (result.resultXML.isNullOrEmpty()) {
            runBlocking { result.searchDetails(this@AddSearchResultsService, iapHelper, prefs, appConstants) }

            if (result.resultXML.isNullOrEmpty()) {
                val errorMessage = "Could not get details from Core. Check your internet connection"
                return AddResult(
                    true,
                    AddResultCode.INTERNAL_ERROR,
                    errorMessage,
                    null,
                    listOf()
                )
            }


        }

        // Inserted only once the details are available, so a failed fetch leaves no row behind.
        val collectible = database.insertNewCollectible()
            ?: return AddResult(true, AddResultCode.INTERNAL_ERROR, "Couldn't create another collectible", null, listOf())

        // Counts attempted adds, once the details are available.
        progress++

        mMainThreadHandler.post { listener?.addSearchResultsService(this, progress, result.getAddAutoProgressString() ?: "") }

        // Defaults come first so the core data written next overrides them.
        setDefaultValues(collectible, result, bookMark)

        updateCollectibleWithResult(collectible, result, bookMark, true)

        collectible.setDirty(true)
        collectible.syncDuplicateFields()
        collectible.setCollectionStatus(addMode)
        // Places the item after all others: if the highest index is 41, this one gets 42.
        collectible.index = database.getHighestIndexNumberInDatabase() + 1

        result.postProcessCollectible(collectible, filePathHelper)

        // The subcollection is chosen from the current collection hash.
        runBlocking {
            val hash = prefs.getCurrentCollectionHash()
            val subcollection = database.helper.getSubCollectionForHash(hash)
            collectible.setSubCollection(subcollection)
        }

        val localQuickFillData = quickFillData
        if (localQuickFillData != null) {
            runBlocking { collectible.applyQuickFillDataForInitialAdd(localQuickFillData, prefs, udfDefinitions!!) }
        }

        collectible.finalizeAddFromCore()

        runBlocking { database.helper.saveCollectibleChanges(collectible) }

        // Clean-up runs after the save, so all reads from the result are done.
        result.cleanUp()

        addedCollectibles.add(collectible)

        result.clearExistStatus() // Flush the cache
        lastAddedCollectibleID = collectible.id
        return AddResult(false, AddResultCode.NONE, "", collectible, listOf(result))
    }

    /**
     * Posts one step after cancelling; processNextResult sees isCancelled and ends the run, which
     * also frees a run paused on the dialog.
     */
    fun onCancelClicked() {
        cancel()
        mBackgroundHandler.post { this@AddSearchResultsService.processNextResult() }
    }

    /**
     * Resumes a paused run: a true answer moves the existing items to addMode, a false one adds
     * the result as a new collectible.
     */
    fun onMoveToStatusDialogClicked(moveOrAddAsNewDialogFragment: MoveOrAddAsNewDialogFragment, answer: Answer) {
        if (answer == Answer.YES_TO_ALL) moveToCollectionYesToAll = true
        if (answer == Answer.NO_TO_ALL) moveToCollectionNoToAll = true

        if (answer.getBooleanValue()) {
            val searchResult = moveOrAddAsNewDialogFragment.searchResult
            if (searchResult != null) {
                // Runs on the background handler, then posts the next step itself.
                mBackgroundHandler.post { moveToStatus(searchResult, searchResults, addMode) }
            }

        } else {
            val result = moveOrAddAsNewDialogFragment.searchResult
            if (result != null) {
                mBackgroundHandler.post {
                    // Reads the queue when the message runs, so it reflects any earlier posted
                    // steps.
                    val remainingResults = searchResults
                    val bookMark = result.collectibleBookMarks.first()

                    val addResultResponse = addResultAsNewCollectible(result, bookMark, remainingResults)
                    // Errors finish and clear the run; otherwise the same bookkeeping as
                    // processNextResult is done before posting the next step.
                    if (addResultResponse.isError()) {
                        mMainThreadHandler.post {
                            val safeListener = listener
                            if (safeListener != null) {
                                safeListener.addSearchResultsServiceDidFinish(
                                    this@AddSearchResultsService,
                                    addResultResponse
                                )
                            }
                        }

                        clearForReuse()
                    } else {
                        processedSearchResults.addAll(addResultResponse.processedSearchResults)
                        searchResults = searchResults.filterNot { addResultResponse.processedSearchResults.contains(it) }
                        mBackgroundHandler.post { processNextResult() }
                    }
                }
            }
        }
    }

    /**
     * Fills the lateinit dependencies; every other entry point relies on this having run.
     */
    override fun onCreate() {
        super.onCreate()

        val application = CLZApplication.instance
        database = application.database
        prefs = application.prefs
        appConstants = application.appConstants
        iapHelper = application.iapHelper
        filePathHelper = application.filePathHelper
    }

    /**
     * No work here; each step runs as a message posted to the handlers.
     */
    override fun backgroundAction() {}
}

/**
 * Sent through the listener, which decides how to show the dialog.
 */
private fun AddSearchResultsService.presentFragment(fragment: MoveOrAddAsNewDialogFragment){
    listener?.addSearchResultsServiceShouldPresentFragment(
        this,
        fragment
    )
}

private  fun AddSearchResultsService.notifyDidStart(searchResults: List<CoreSearchResult>) {
    listener?.addSearchResultsServiceDidStart(
        this,
        searchResults.size
    )
}

/**
 * A failed detail fetch becomes an INTERNAL_ERROR finish, with the message defaulting to empty
 * when the response has none.
 */
private fun AddSearchResultsService.reportInternalError(response: CLZResponse) {
    listener?.addSearchResultsServiceDidFinish(
        this,
        AddResult(
            true,
            AddResultCode.INTERNAL_ERROR,
            response.responseMessage ?: "",
            null,
            listOf()
        )
    )
}
