/*
 * Publishes a found barcode to the shared multiple-search-results view model.
 */
package com.renvinia.android.findvalue

internal fun FindValueCoverFragment.setFoundBarcode(foundBarcode: String) {
  multipleSearchResultsViewModel.foundBarcode.value = foundBarcode
}
