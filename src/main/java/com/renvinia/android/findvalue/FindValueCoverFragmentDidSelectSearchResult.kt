/*
 * Looks up full details for a chosen search result by its ID and shows them. didSelectSearchResult
 * builds search parameters from the fragment's purchase helper and preferences, then starts the
 * search in the current currency. handleSearchResultXml receives the callback and hides the
 * activity's loading indicator. After that it hands errors to the activity, shows non-empty XML in
 * the detail fragment, or shows an error dialog when no XML came back.
 */
package com.renvinia.android.findvalue

import android.content.Context

import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.showSafely
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZResponse

suspend fun didSelectSearchResult(context: Context, fragment: FindValueCoverFragment, clzID: String) {
    val searchParameters = CoreSearchParametersBase(context, fragment.iapHelper, fragment.prefs)
    FindValueActivityComic.doSearch(context, fragment.appConstants, fragment.prefs, searchParameters, fragment.prefs.getCurrentClzCurrency(), clzID, null, null, { response, details, resultXml ->
        handleSearchResultXml(fragment, response, details, resultXml)
    })
}
private fun handleSearchResultXml(fragment: FindValueCoverFragment, response: CLZResponse, detail: List<CoreSearchResultComics>?, resultXml: String?) {
    if (fragment.activity is FindValueActivityComic) {
        (fragment.activity as FindValueActivityComic?)!!.hideLoading()
    }

    if (response.isError) {
        (fragment.activity as? FindValueActivityComic)?.handleError(response)
    } else if (resultXml != null && resultXml.isNotEmpty()) {
        fragment.pushInDetailFragment()
        var detailFragment = fragment.detailFragment
        if (detailFragment != null) {
            detailFragment.setDetailXml(resultXml)
        }
    } else {
        // This branch is reached for both null and empty XML.
        ThreeButtonDialogFragment.newInstance("Error", "No XML received").showSafely(fragment.childFragmentManager)
    }
}
