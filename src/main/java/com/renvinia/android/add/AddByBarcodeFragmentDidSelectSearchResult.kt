/*
 * Loads full details for the chosen result, hides the loading indicator, then passes an error to
 * the listener or shows the detail view.
 */
package com.renvinia.android.add

import android.content.Context

import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResult

suspend fun <T : CoreSearch?> AddByBarcodeFragment<T>.didSelectSearchResult(searchResult: CoreSearchResult, context: Context) {
    val response = searchResult.searchDetailsSynchronously(context, iapHelper, prefs)
    addTabListener?.shouldHideLoading()

    if (response.isError) {
        addTabListener?.handleResponseError(response)
    } else {
        showDetail(searchResult)
    }
}
