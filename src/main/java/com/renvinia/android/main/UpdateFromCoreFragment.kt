/*
 * Runs a Core update for a set of collectible ids on the fragment's lifecycleScope. Ids are mapped
 * to Core ids off the main thread, and each chunk from splitList becomes one query. Each returned
 * detail element is applied only to the requested collectibles that match it, and the changed ones
 * are saved. Subclasses supply the XML tag names, the id lookups, the update and cover settings,
 * and how detail elements are matched to collectibles. The listener is called at the first error
 * response or after the last batch.
 */
package com.renvinia.android.main

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.CLZApplication
import com.renvinia.android.ClzId
import com.renvinia.android.entity.Collectible
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.ListUtil
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.workfragment.WorkFragment
import com.ximpleware.BookMark
import gnu.trove.list.TIntList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Updates linked collectibles from Core: asks for the details of their Core ids in batches,
 * applies each detail to the collectibles that carry its id as the update settings allow,
 * refreshes covers when the subclass wants that, saves the changed ones and reports the counts.
 */
abstract class UpdateFromCoreFragment : WorkFragment() {

    interface Listener {
        fun didUpdateFromCore(fragment: UpdateFromCoreFragment, response: CLZResponse, result: UpdateFromCoreResult)
    }

    /**
     * Collectibles changed and unchanged by the update, and Core ids Core did not return.
     */
    class UpdateFromCoreResult(val updated: Int, val unchanged: Int, val notFound: Int)

    abstract val collectibleInfoXmlTagName: String
    abstract val collectibleDetailXmlTagName: String

    abstract fun filterOutResultsFrom(currentClzIds: List<ClzId>, comicDetailBookMark: BookMark): List<ClzId>
    abstract fun getClzIdsForCollectibleIds(collectibleIds: TIntList): List<ClzId>
    abstract fun getCollectiblesForDetailBookMark(comicDetailBookMark: BookMark): List<Collectible>
    abstract fun getCoreUpdateSettings(updateType: Collectible.UpdateFromCoreType, isSuitableForPeriodicUpdateSchedule: Boolean): CoreUpdateSettings
    abstract fun getSearchParametersForClzIds(clzIds: List<ClzId>, settings: CoreSearchParametersBase): CoreSearchParameters
    abstract fun getUpdateCoverSettings(): Collectible.UpdateImageSettings
    abstract fun shouldUpdateCovers(): Boolean

    /**
     * Applies one detail element (with the collectible's Core xml under it) to the collectible;
     * true when a field changed.
     */
    open fun updateCollectibleXmlData(collectible: Collectible, context: Context, coreXmlDataBookmark: BookMark, coreSearchParameters: CoreSearchParametersBase): Boolean {
        // Settings are requested as a manual Core update, with false for the periodic schedule
        // flag.
        val app = CLZApplication.instance
        val settings = getCoreUpdateSettings(Collectible.UpdateFromCoreType.UPDATE_FROM_CORE, false)
        return collectible.updateDataWithCollectibleInfoXml(context, coreXmlDataBookmark, settings, coreSearchParameters, app.prefs, app.filePathHelper)
    }

    fun start(collectibleIds: TIntList, listener: Listener) {
        val context = requireContext()
        val app = CLZApplication.instance

        // Cancellation of the lifecycleScope at a suspension point, such as a withContext, ends
        // the run without calling the listener.
        lifecycleScope.launch {
            val baseParameters = CoreSearchParametersBase(context, app.iapHelper, app.prefs)
            // The id lookup and the XML walk run on Dispatchers.IO. The listener calls run back on
            // lifecycleScope's main dispatcher.
            val clzIds = withContext(Dispatchers.IO) { getClzIdsForCollectibleIds(collectibleIds) }

            var updated = 0
            var unchanged = 0
            var notFound = 0
            // When clzIds is empty, no batch runs and this response is reported with zero counts.
            // Each successful batch replaces it, so the final callback carries the last batch's
            // response.
            var lastResponse = CLZResponse(false, -1, "Success", null)

            for (batch in ListUtil.splitList(clzIds, BATCH_SIZE)) {
                val parameters = getSearchParametersForClzIds(batch, baseParameters)
                val response = QueryExecutor.mangledQuery(context, app.appConstants.connectUtilAppName, app.prefs, parameters.searchUrlString, parameters.xmlQueryString, CLZResponse.DefaultParser())

                // An error stops the update; what was saved so far stays saved.
                if (response.isError) {
                    // The counts so far go out with the error response, and later batches are
                    // never queried.
                    listener.didUpdateFromCore(this@UpdateFromCoreFragment, response, UpdateFromCoreResult(updated, unchanged, notFound))
                    return@launch
                }
                lastResponse = response

                // Each withContext finishes before the loop moves on, so only one block at a time
                // changes the counters.
                withContext(Dispatchers.IO) {
                    val navigator = VTDHelp.navigatorInRootForXMLString(response.result)
                    // The walk must reach data and then the info element. If either step fails,
                    // the batch changes no count.
                    if (navigator != null && VTDHelp.toFC(navigator, "data") && VTDHelp.toFC(navigator, collectibleInfoXmlTagName)) {
                        val infoBookMark = BookMark(navigator)
                        // notFound grows by the size of the list filterOutResultsFrom returns for
                        // this batch.
                        notFound += filterOutResultsFrom(batch, infoBookMark).size
                        // Puts the navigator back on the info element, since the subclass call may
                        // have moved it, before stepping into its detail children.
                        infoBookMark.setCursorPosition()

                        if (VTDHelp.toFC(navigator, collectibleDetailXmlTagName)) {
                            // Visits the detail elements one sibling at a time.
                            do {
                                val detailBookMark = BookMark(navigator)
                                // Only the collectibles asked for are updated, not every one
                                // that shares the Core id.
                                val collectibles = getCollectiblesForDetailBookMark(detailBookMark).filter { collectibleIds.contains(it.id) }
                                // A collectible whose id was not passed in is neither changed nor
                                // counted. A detail element shared by two requested collectibles
                                // counts twice.
                                for (collectible in collectibles) {
                                    // The cursor returns to the detail element before each call,
                                    // because the previous update or cover call may have moved it.
                                    // The new BookMark hands that position to the callee.
                                    detailBookMark.setCursorPosition()
                                    var changed = updateCollectibleXmlData(collectible, context, BookMark(navigator), baseParameters)

                                    if (shouldUpdateCovers()) {
                                        detailBookMark.setCursorPosition()
                                        // The cover call comes before the || so it runs even when
                                        // the data has already changed.
                                        changed = collectible.updateCoversWithCollectibleInfoXml(BookMark(navigator), getUpdateCoverSettings(), app.prefs, app.filePathHelper).somethingUpdated() || changed
                                    }

                                    if (changed) {
                                        // Only changed collectibles are marked dirty and saved.
                                        // Each one adds exactly one to either updated or
                                        // unchanged.
                                        collectible.setDirty(true)
                                        app.database.helper.saveCollectibleChanges(collectible)
                                        updated++
                                    } else {
                                        unchanged++
                                    }
                                }
                                // Resets the cursor so that toNextSibling steps from this detail
                                // element, whether or not any collectible matched.
                                detailBookMark.setCursorPosition()
                            } while (VTDHelp.toNextSibling(navigator))
                        }
                    }
                }
            }

            // All batches succeeded: the totals go out with the last successful response.
            listener.didUpdateFromCore(this@UpdateFromCoreFragment, lastResponse, UpdateFromCoreResult(updated, unchanged, notFound))
        }
    }

    companion object {
        private const val BATCH_SIZE = 100
    }
}
