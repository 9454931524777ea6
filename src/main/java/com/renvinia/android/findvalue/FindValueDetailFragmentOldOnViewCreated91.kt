/*
 * Runs as a coroutine body. It builds a comic input from the held ComicDetails and asks
 * ComicEbayLinkFetcher for a link, using the fragment's prefs, the SHOW_ALL filter and the region
 * stored in those prefs. On success it launches an ACTION_VIEW intent from the fragment.
 */
package com.renvinia.android.findvalue

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.renvinia.android.NetworkResult
import com.renvinia.android.ebay.ComicEbayLinkFetcher
import com.renvinia.android.ebay.EbayLinkFetcher
import com.renvinia.android.preferences.EbaySearchFilter
import com.renvinia.android.util.ebayRegion

import kotlinx.coroutines.CoroutineScope

// Fetches the eBay search link for the comic and opens it in a browser.
internal class FindValueDetailFragmentOldOnViewCreated91(
    private val comicDetails: ComicDetails,
    private val context: Context,
    private val fragment: FindValueDetailFragmentOld
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is never read. Execution suspends in getEbayLink, and the fragment is
     * touched again only after that call returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val inputWithComicDetails = ComicEbayLinkFetcher.ComicInput.getInputWithComicDetails(comicDetails)
        val fetcher: EbayLinkFetcher<ComicEbayLinkFetcher.ComicInput> = ComicEbayLinkFetcher()
        val result = fetcher.getEbayLink(
            context,
            fragment.prefs,
            inputWithComicDetails,
            EbaySearchFilter.SHOW_ALL,
            fragment.prefs.ebayRegion
        )
        // An Error result is dropped with no feedback, so nothing visible happens when the fetch
        // fails.
        when (result) {
            is NetworkResult.Error<*> -> {}
            is NetworkResult.Success<*> -> {
                // The success payload is cast to String, so any other data type throws here before
                // an intent is built.
                val uri = Uri.parse(result.data as String)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // This runs after the suspension, so Fragment.startActivity throws an
                // IllegalStateException if the fragment has been detached from its host in the
                // meantime.
                fragment.startActivity(intent)
            }
        }
    }
}
