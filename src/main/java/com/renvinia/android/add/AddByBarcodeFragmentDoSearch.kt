/*
 * Runs a barcode query and on success stores the parsed results and raw XML on the passed search,
 * saves the queue and notifies the listener. It then opens the submit screen or ends the search.
 * When scan sounds are on, it plays a beep chosen by result count. Outside queue mode it also
 * shows the results or a no-result dialog. On both the success and error paths, it clears the
 * search's isSearching flag and reloads its cell.
 */
package com.renvinia.android.add

import android.content.Context

import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.showSafely
import com.renvinia.android.util.QueryExecutor

suspend fun <T : CoreSearch?> AddByBarcodeFragment<T>.doSearch(
    context: Context,
    searchParams: CoreSearchParameters,
    coreSearchPassed: CoreSearch,
    barcode: String
) {
    val response = QueryExecutor.mangledQuery(
        context,
        appConstants.connectUtilAppName!!,
        prefs,
        searchParams.searchUrlString,
        searchParams.xmlQueryString,
        CoreSearch.CoreSearchResponseParser()
    )

    addTabListener?.shouldHideLoading()
    if (response.isError) {
        // A false return means the fragment did not deal with this error itself, so the listener
        // reports it.
        if (!handleErrorResponse(coreSearchPassed, response)) {
            addTabListener?.handleResponseError(response)
        }
    } else {
        val coreSearch: CoreSearch = coreSearchPassed
        val searchResults = searchParams.parseSearchResultsFromXml(response.result ?: "")
        coreSearch.coreSearchResults = searchResults
        coreSearch.resultXml = response.result
        // Saved after the results are stored so the saved queue holds them.
        saveQueue()
        addTabListener?.didChangeSelection(this)

        val canSubmit = canSubmit(coreSearch)
        if (canSubmit) {
            // Remembered so the submit flow knows which search the barcode belongs to.
            currentMissingBarcodeSearch = coreSearch
            @Suppress("UNCHECKED_CAST")
            showSubmitBarcodeScreen(coreSearch as T)
        } else {
            if (shouldUseTheBarcodeQueue()) {
                // In queue mode scanning resumes at once for the next barcode.
                barcodeScanFragment.resumeDecoding()
            }
            coreSearchDidEnd(coreSearch, response)
        }

        val didSound = prefs.scanSoundEnabled
        if (didSound) {
            // Play Sounds
            var isNoResultSound = false
            var isSingleResultSound = false
            var isMultipleResultSound = false

            val coreSearchResults: List<CoreSearchResult> = coreSearch.coreSearchResults ?: emptyList()
            // For example, 0 results plays the no-results beep, 1 the single beep, and 3 the
            // multiple beep.
            if (coreSearchResults.isEmpty()) {
                isNoResultSound = true
            } else if (coreSearchResults.size == 1) {
                isSingleResultSound = true
            } else {
                isMultipleResultSound = true
            }

            // SoundPool.play arguments: priority 1, loop 0 plays once, rate 1.0 is normal speed,
            // full volume on both channels.
            val priority = 1
            val loop = 0
            val rate = 1.0f
            val volume = 1.0f
            val leftVolume = volume
            val rightVolume = volume
            if (isNoResultSound) {
                soundPool.play(noResultsBeepId, leftVolume, rightVolume, priority, loop, rate)
            } else if (isSingleResultSound) {
                soundPool.play(singleResultBeepId, leftVolume, rightVolume, priority, loop, rate)
            } else if (isMultipleResultSound) {
                soundPool.play(multipleResultsBeepId, leftVolume, rightVolume, priority, loop, rate)
            }
        }

        // if not using the barcode queue, show the results or a no-result message
        if (shouldUseTheBarcodeQueue() == false) {
            if (searchResults.isEmpty() == false) {
                showSingleBarcodeSearchResult(searchResults, barcode)
            } else {
                // No dialog when the barcode can be submitted, because the submit screen was
                // already opened above.
                if (!canSubmit(coreSearch)) {
                    val dialogFragment = ThreeButtonDialogFragment.newInstance("No result", "No results found for $barcode")
                    dialogFragment.showSafely(childFragmentManager)
                }
                // Decoding resumes after an empty result whether or not the dialog was shown.
                barcodeScanFragment.resumeDecoding()
            }
        }
    }

    // Runs on both paths so the cell stops showing the search as in progress.
    coreSearchPassed.isSearching = false
    coreSearchFragment.reloadCellForSearch(coreSearchPassed)
}
