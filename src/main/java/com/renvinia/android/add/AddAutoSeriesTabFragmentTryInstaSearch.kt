/*
 * Runs a series-details query for the auto-add fragment, hides the loading and onboarding views,
 * then either hands an error response to the tab listener or parses the XML into results. On
 * success it highlights and lists the results, and when the first series has issue sub-results it
 * switches straight to the issue fragment and fills it with them.
 */
package com.renvinia.android.add

import android.content.Context

import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.search.CoreSearchParametersSeriesDetails
import com.renvinia.android.util.QueryExecutor

suspend fun AddAutoSeriesTabFragment.runTryInstaSearch(context: Context, isbnSearchParams: CoreSearchParametersSeriesDetails) {
    val response = QueryExecutor.mangledQuery(
            context,
            appConstants.connectUtilAppName!!,
            prefs,
            isbnSearchParams.searchUrlString,
            isbnSearchParams.xmlQueryString,
            CoreSearch.CoreSearchResponseParser()
    )
    addTabListener?.shouldHideLoading()
    hideOnboardingView()
    if (response.isError) {
        addTabListener?.handleResponseError(response)
    } else {
        val resultXml = response.result ?: ""
        val coreSearchResults = isbnSearchParams.parseSearchResultsFromXml(resultXml)
        if (coreSearchResults.isNotEmpty()) {
            // The cast assumes the first result is a CoreSearchResultComics; any other result type
            // throws ClassCastException here.
            titleSearchFragment.searchResultsFragment.highlightedSearchResult = coreSearchResults[0] as CoreSearchResultComics
            titleSearchFragment.searchResultsFragment.setSearchResults(coreSearchResults)
            // Open the issue list of the first series right away
            val searchResult = coreSearchResults[0] as CoreSearchResultComics
            val issueResults = searchResult.subResults
            // When the first series carries no issues, the user stays on the results list.
            if (issueResults.isNotEmpty()) {
                layoutManager.showIssueFragment()
                issueFragment.setCantFindCellEnabled(true)
                // The parent result and issue list are set before reload so the reload shows this
                // series and its issues.
                issueFragment.parentResult = searchResult
                issueFragment.setIssueResults(issueResults)
                issueFragment.setHideTopBars(false)
                issueFragment.reload()
            }
        }
    }
}
