/*
 * Coroutine body that ends a successful search: it stops the scan animation and loading indicator,
 * gives the results to the layout manager if one exists, then posts a refresh of the top text and
 * retry button.
 */
package com.renvinia.android.add.byimage

import android.view.View
import com.renvinia.android.CoreSearchResultComics
import kotlinx.coroutines.CoroutineScope

internal class AddTabImageSearchFragmentComicsShowSearchResults(private val comics: AddTabImageSearchFragmentComics, private val searchResults: List<CoreSearchResultComics>) {
   public suspend operator fun invoke(scope: CoroutineScope) {
      comics.imageScanFragment.stopAnimation();
      comics.imageScanFragment.hideNonUiBlockingLoading();
      val manager: AddTabImageSearchFragmentComics.LayoutManager? = comics.layoutManager;
      if (manager != null) {
         manager.showSearchResults(searchResults);
      }

      // Posting defers the refresh until after the results are handed over; with no view attached
      // it is skipped.
      val view: View? = comics.view;
      if (view != null) {
         view.post(AddTabImageSearchFragmentComicsLambda7(comics, 1));
      }
   }

   companion object {
      // Posted to the view once the search results are on screen.
      fun refreshAfterResults(comics: AddTabImageSearchFragmentComics) {
         comics.updateTopText();
         comics.updateRetryImageButtonVisibility();
      }
   }
}
