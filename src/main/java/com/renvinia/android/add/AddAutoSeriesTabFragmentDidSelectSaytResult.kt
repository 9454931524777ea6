/*
 * Runs the search for a chosen search-as-you-type suggestion and fills the series tab with the
 * outcome. execute queries through QueryExecutor with the tab's app name and prefs, hides the
 * loading and onboarding views, then parses the response body. The first parsed result becomes
 * both the highlighted entry in the title search results and the parent of the issue list.
 */
package com.renvinia.android.add

import android.content.Context
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor

internal class AddAutoSeriesTabFragmentDidSelectSaytResult(
    private val context: Context,
    private val tabFragment: AddAutoSeriesTabFragment,
    private val parameters: CoreSearchParameters
) {

    suspend fun execute() {
        val coreSearchResponseParser = CoreSearch.CoreSearchResponseParser()
        val result = QueryExecutor.mangledQuery(context, tabFragment.appConstants.connectUtilAppName, tabFragment.prefs, parameters.searchUrlString, parameters.xmlQueryString, coreSearchResponseParser)
        tabFragment.addTabListener?.shouldHideLoading()
        tabFragment.hideOnboardingView()
        val response = result as CLZResponse
        // A null body is parsed as an empty string, so parsing runs even on error responses.
        val results = parameters.parseSearchResultsFromXml(response.result ?: "")
        // The error is handed to the listener but execution goes on, so any results that were
        // parsed are still shown below.
        if (response.isError) {
            tabFragment.addTabListener?.handleResponseError(response)
        }
        // With an empty result list the title and issue fragments keep their previous content.
        if (!results.isEmpty()) {
            tabFragment.titleSearchFragment.searchResultsFragment.setHighlightedSearchResult(results[0] as CoreSearchResultComics)
            tabFragment.titleSearchFragment.searchResultsFragment.setSearchResults(results)
            val series = results[0] as CoreSearchResultComics
            val seriesIssues = series.subResults
            tabFragment.issueFragment.setCantFindCellEnabled(true)
            tabFragment.issueFragment.setHideTopBars(false)
            tabFragment.issueFragment.setParentResult(series)
            tabFragment.issueFragment.setIssueResults(seriesIssues)
            tabFragment.issueFragment.setDefaultState()
            tabFragment.issueFragment.reload()
        }
    }
}
