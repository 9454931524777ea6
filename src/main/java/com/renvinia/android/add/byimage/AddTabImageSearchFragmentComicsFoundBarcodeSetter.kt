/*
 * Coroutine body that publishes a barcode found in the image to the shared view model's
 * foundBarcode value.
 */
package com.renvinia.android.add.byimage

import kotlinx.coroutines.CoroutineScope

internal class AddTabImageSearchFragmentComicsFoundBarcodeSetter(private val comics: AddTabImageSearchFragmentComics, private val foundBarcode: String) {
   public suspend operator fun invoke(scope: CoroutineScope) {
      comics.imageSearchResultsSharedViewModel.foundBarcode.setValue(foundBarcode);
   }
}
