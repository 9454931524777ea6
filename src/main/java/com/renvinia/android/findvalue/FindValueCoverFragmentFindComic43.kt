/*
 * After a failed image search, stops the scan animation and loader, then reports the response only
 * when the host is FindValueActivityComic.
 */
package com.renvinia.android.findvalue

internal fun FindValueCoverFragment.handleSearchImageFailure(searchImageResult: FindValueCoverFragment.SearchImageResult) {
  binding.scanAnimationView.stopAnimation()
  hideNonUiBlockingLoading()
  val comicActivity: FindValueActivityComic = getActivity() as? FindValueActivityComic ?: return
  comicActivity.handleError(searchImageResult.response)
}
