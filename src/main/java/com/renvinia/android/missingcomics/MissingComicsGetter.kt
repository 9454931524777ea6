/*
 * Fetches, for each series in the current collection, the released and upcoming issue numbers from
 * a remote search service, and records them on the matching SeriesMissingIssuesInfo. go loads the
 * series from the database, indexes them by series id, queues them in chunks and starts
 * processChunk. Each chunk's XML reply is parsed, and then the next queued chunk is sent until the
 * queue is empty. The listener is told about the start once, and about the end once with either
 * the first error response or a generic success.
 */
package com.renvinia.android.missingcomics

import android.content.Context
import com.renvinia.CLZUtils
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.IssueNumber
import com.renvinia.android.database.SeriesMissingIssuesInfo
import com.renvinia.android.database.getSeriesMissingIssuesInfo
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreParametersMissingComics
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.ListUtil
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import java.util.LinkedList

class MissingComicsGetter(
    val database: ComicDatabase,
    val prefs: ComicPrefs,
    val iapHelper: IapHelperComic,
    val context: Context,
    val appConstants: AppConstantsComics,
    val missingComicsHelperListener: MissingComicsHelperListener) {

    lateinit var series: List<SeriesMissingIssuesInfo>
    /**
     * Both are set by go; processChunk reads seriesIdMap, so go must run first or the lateinit
     * access throws.
     */
    lateinit var seriesIdMap: HashMap<String, SeriesMissingIssuesInfo>

    /**
     * Chunks still waiting to be sent; processChunk takes them from the front, so they go out in
     * list order.
     */
    private var seriesQueue: LinkedList<List<SeriesMissingIssuesInfo>> = LinkedList()

    private fun determineIsReleased(year: Int, month: Int, day: Int): Boolean {
        if (year == 0 || CLZUtils.todayYear() < year) {
            return true;
        }

        if (CLZUtils.todayYear() > year) {
            return false
        }

        if (month == 0 || CLZUtils.todayMonth() < month) {
            return true
        }

        if (CLZUtils.todayMonth() > month) {
            return false
        }

        if (day == 0 || CLZUtils.todayDayOfMonth() <= day) {
            return true
        }

        return false
    }

    private suspend fun processChunk(seriesInfoList: List<SeriesMissingIssuesInfo>) {
        val coreParameters = CoreParametersMissingComics(CoreSearchParametersBase(context, iapHelper, prefs), seriesInfoList)

        val response = QueryExecutor.mangledQuery(
            context,
            appConstants.connectUtilAppName,
            prefs,
            coreParameters.searchUrlString,
            coreParameters.xmlQueryString,
            CoreSearch.CoreSearchResponseParser())

        // An error ends the whole run: chunks left in the queue are never sent, and the end
        // callback gets the error response.
        if (response.isError) {
            missingComicsHelperListener.missingComicsDidEnd(this, response)
            return
        }

        val rootBookmark = VTDHelp.rootBookmarkForXMLString(response.result)
        rootBookmark?.let {
            val vn = VTDHelp.getNavigatorAtBookMark(rootBookmark)
            // Expected reply shape: serieslist/series, each series holding an id and an issuelist
            // of issue elements with nr, ext and isreleased.
            if (VTDHelp.toFC(vn, "serieslist") && VTDHelp.toFC(vn, "series")) {
                do {
                    // Marks the series element so the cursor can return here after descending into
                    // its issues.
                    val bookmark = BookMark(vn)
                    val clzSeriesId = VTDHelp.textForTag(vn, "id")
                    // A series with an empty or missing id gets no issues recorded, but the loop
                    // still moves past it.
                    if (clzSeriesId != null && clzSeriesId.isNotEmpty()) {
                        if (VTDHelp.toFC(vn, "issuelist") && VTDHelp.toFC(vn, "issue")) {
                            do {
                                val issueNr = VTDHelp.textForTag(vn, "nr")
                                val issueNrExt = VTDHelp.textForTag(vn, "ext")
                                val isReleased = VTDHelp.boolvalueForTag(vn, "isreleased")
                                // Issues without a number are skipped, and ids not found in
                                // seriesIdMap are dropped by the safe call.
                                if (issueNr != null && issueNr.isNotEmpty()) {
                                    val issueNumber = IssueNumber(issueNr, issueNrExt)

                                    if (isReleased) {
                                        val seriesInfo = seriesIdMap[clzSeriesId]
                                        seriesInfo?.addCoreReleasedIssueNumber(issueNumber)
                                    }
                                    else {
                                        val seriesInfo = seriesIdMap[clzSeriesId]
                                        seriesInfo?.addCoreFutureIssueNumber(issueNumber)
                                    }

                                }

                            } while (VTDHelp.toNextSibling(vn))
                        }

                    }

                    // Moves the navigator back to the series element; without this, toNextSibling
                    // would step through issues instead of series.
                    bookmark.setCursorPosition()

                } while (VTDHelp.toNextSibling(vn))
            }
        }

        // Continue with the next queued chunk until the queue is empty
        if (seriesQueue.size > 0) {
            val seriesInfoList = seriesQueue.removeFirst()
            // Each chunk starts the next one recursively, so the end callback fires only once,
            // after the last chunk.
            processChunk(seriesInfoList)
        }
        else {
            missingComicsHelperListener.missingComicsDidEnd(this, CLZResponse.genericSuccessfulResponse())
        }
    }

    suspend fun go(sort: String) {
        missingComicsHelperListener.missingComicsDidStart(this)

        val statusSet: MutableSet<CollectionStatus> = LinkedHashSet()

        // Series are gathered from the in-collection statuses, plus on-order comics when that
        // preference is set.
        statusSet.addAll(CollectionStatus.getCombinedInCollectionStatuses())

        if (prefs.missingComicsShowOnOrderComics) {
            statusSet.add(CollectionStatus.ON_ORDER)
        }

        // Needs a current collection; the !! throws if none is set.
        val filter = DatabaseFilter(statusSet, "", prefs.currentCollectionHash!!, null)

        series = database.helper.getSeriesMissingIssuesInfo(filter, sort)

        // Lets processChunk find a series by the id in the reply; if an id appears twice, the
        // later entry replaces the earlier one.
        seriesIdMap = HashMap()
        series.forEach { seriesInfo ->
            seriesIdMap[seriesInfo.clzSeriesId] = seriesInfo
        }

        // Splitting by CHUNK_SIZE bounds how many series each query carries.
        seriesQueue.addAll(ListUtil.splitList(series, CHUNK_SIZE))

        val chunkCount = seriesQueue.size

        if (chunkCount > 0) {
            val seriesInfoList = seriesQueue.removeFirst()
            processChunk(seriesInfoList)
        }
        else {
            // With no series, success is reported straight away and no query is made.
            missingComicsHelperListener.missingComicsDidEnd(this, CLZResponse.genericSuccessfulResponse())
        }




    }

    companion object {
        const val CHUNK_SIZE = 100
    }

}

/**
 * Told when MissingComicsGetter starts fetching the issue lists and when it ends, with the response
 * of the last query (an error ends the run at once).
 */
interface MissingComicsHelperListener {
    fun missingComicsDidStart(missingComicsGetter: MissingComicsGetter)
    fun missingComicsDidEnd(missingComicsGetter: MissingComicsGetter, loaderResponse: CLZResponse)
}
