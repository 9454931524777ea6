/*
 * Loads the issues of the series the user picked from the search results. execute runs the tab's
 * query, parses the response body and hides the loading view. On error it shows a dialog in the
 * tab's child fragment manager. Otherwise the first parsed result supplies the issue list, which
 * is copied onto the picked searchResult so that this object becomes the parent shown in the issue
 * fragment.
 */
package com.renvinia.android.add

import android.content.Context
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.showSafely
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor

internal class AddAutoSeriesTabFragmentDidSelectSearchResult(
    private val context: Context,
    private val tabFragment: AddAutoSeriesTabFragment,
    private val parameters: CoreSearchParameters,
    private val searchResult: CoreSearchResultComics
) {

    suspend fun execute() {
        val coreSearchResponseParser = CoreSearch.CoreSearchResponseParser()
        val context = this.context
        val connectUtilAppConstant = tabFragment.appConstants.connectUtilAppName
        val prefs = tabFragment.prefs
        val str = parameters.searchUrlString
        val result = QueryExecutor.mangledQuery(context, connectUtilAppConstant, prefs, str, parameters.xmlQueryString, coreSearchResponseParser)
        val response = result as CLZResponse
        // A null body is parsed as an empty string, so results is then empty and, unless the
        // response is an error, nothing further is shown.
        val results = parameters.parseSearchResultsFromXml(response.result ?: "")
        tabFragment.addTabListener?.shouldHideLoading()
        if (response.isError) {
            val errorTitle = "Error"
            val errorDialog = ThreeButtonDialogFragment.newInstance(errorTitle, response.responseMessage)
            errorDialog.showSafely(tabFragment.childFragmentManager)
        } else if (results.size > 0) {
            val result0: CoreSearchResult = results[0]
            // The sub-results are set on searchResult even when they are null or empty, so the
            // picked object reflects the latest query either way.
            searchResult.setSubResults(result0.subResults)
            val seriesIssues = result0.subResults
            // The issue fragment is left unchanged when the series has no issues.
            if (seriesIssues != null && !seriesIssues.isEmpty()) {
                tabFragment.issueFragment.setCantFindCellEnabled(true)
                tabFragment.issueFragment.setParentResult(searchResult)
                tabFragment.issueFragment.setIssueResults(seriesIssues)
                tabFragment.issueFragment.setDefaultState()
                tabFragment.issueFragment.reload()
            }
        }
    }
}
