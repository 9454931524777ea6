/*
 * Applies a finished cover image search to the fragment: it ends the searching state, scan
 * animation and loading indicator, then picks a screen. A non-empty result list opens the multiple
 * results screen and fills its view model. Failing that, a non-empty detail XML opens the detail
 * screen. With neither, the results screen is pushed without touching its view model and the top
 * text is refreshed.
 */
package com.renvinia.android.findvalue

internal fun showFindComicCoverResult(fragment: FindValueCoverFragment, result: FindValueCoverFragment.SearchImageResult, currentResult: ComicDetails?) {
    fragment.isSearching = false
    fragment.binding.scanAnimationView.stopAnimation()

    fragment.hideNonUiBlockingLoading()
    val searchResultList = result.searchResults

    if (!searchResultList.isNullOrEmpty()) {
        fragment.pushInMultipleImageSearchResultsFragment()
        fragment.multipleSearchResultsViewModel.mostLikelyComicDetails.value = currentResult

        // With details for the most likely comic, the first search result is shown separately from the rest
        if (currentResult != null) {
            fragment.multipleSearchResultsViewModel.mostLikelySearchResult.value = searchResultList.first()
            // With three results and known details, the first goes to mostLikelySearchResult and
            // the other two go to otherSearchResults.
            fragment.multipleSearchResultsViewModel.otherSearchResults.value = searchResultList.drop(1)
        } else {
            fragment.multipleSearchResultsViewModel.otherSearchResults.value = searchResultList
            // Clearing the most likely result stops one from an earlier search from still showing.
            fragment.multipleSearchResultsViewModel.mostLikelySearchResult.value = null
        }

        fragment.multipleSearchResultsFragment?.setOriginalImagePath(fragment.filePathHelper.getTempSearchImagePath())
        fragment.binding.instructionsTextView.post { updateTopTextCallback(fragment) }
    } else {
        val detailXml = result.detailXml

        if (detailXml == null || detailXml.isEmpty()) {
            fragment.pushInMultipleImageSearchResultsFragment()
            fragment.updateTopText()
        } else {
            fragment.pushInDetailFragment()
            val detailFragment = fragment.detailFragment
            if (detailFragment != null) detailFragment!!.setDetailXml(result.detailXml)
        }

    }
}

private fun updateTopTextCallback(fragment: FindValueCoverFragment) {
    fragment.updateTopText()
}
