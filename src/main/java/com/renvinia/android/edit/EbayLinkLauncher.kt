/*
 * Looks up an eBay search link for a comic, limited to sold listings in the region stored in
 * preferences, and opens it with a view intent when the lookup succeeds.
 */
package com.renvinia.android.edit

import android.content.Intent
import android.net.Uri

import com.renvinia.android.NetworkResult
import com.renvinia.android.ebay.ComicEbayLinkFetcher
import com.renvinia.android.preferences.EbaySearchFilter
import com.renvinia.android.util.ebayRegion

suspend fun showEbayLink(activity: EditActivityComics, frag: EditValueFragment, comicInput: ComicEbayLinkFetcher.ComicInput): Any {
    val fetcher = ComicEbayLinkFetcher()

    // Both branches yield Unit, which the function returns; a failed lookup is dropped without any
    // message.
    return when (val result = fetcher.getEbayLink(activity, frag.prefs, comicInput, EbaySearchFilter.SHOW_SOLD_ONLY, frag.prefs.ebayRegion)) {
        is NetworkResult.Success -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.data as String?))
            frag.startActivity(intent)
        }
        is NetworkResult.Error -> {
        }
    }
}
