/*
 * Shows a comic's detail page in a web view and turns taps on its special links into actions:
 * toggling the read flag, opening a rating dialog, reporting a chosen creator, fetching an eBay
 * search link, or opening other URLs. The database, prefs and license helper are taken from the
 * application in onCreate, and the other methods read them. A limitedMode flag switches to a
 * reduced page: the XML options hide person links, the toolbar is hidden, and link handling
 * shrinks to cover viewing and covrprice URLs. A rating edit spans two steps, with the chosen
 * comic held in comicToEdit until the dialog listener saves or cancels.
 */
package com.renvinia.android.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.showSafely
import com.renvinia.android.NetworkResult
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.ebay.ComicEbayLinkFetcher
import com.renvinia.android.entity.Comic
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.main.ChangeRatingDialogFragment
import com.renvinia.android.util.ebayRegion
import com.renvinia.android.util.ebaySearchFilter
import com.renvinia.android.view.DetailWebView

import kotlinx.coroutines.launch

class CollectibleDetailFragmentComic : CollectibleDetailFragment() {
    override lateinit var database: ComicDatabase
    private lateinit var prefs: ComicPrefs
    private lateinit var iapHelper: IapHelperComic

    interface Listener {
        fun didSelectCreator(fragment: CollectibleDetailFragmentComic, creatorId: Int)
    }

    /**
     * Receives creator ids parsed from creator links; if it is null, those links are still
     * consumed but nothing happens.
     */
    var detailListenerComic: Listener? = null
    /**
     * Setting the flag re-applies toolbar visibility at once; the XML options and link handling
     * read it on their next use.
     */
    var limitedMode: Boolean = false
        set(limitedMode) {
            field = limitedMode
            updateBottomBarVisibility()
        }

    /**
     * Adds comic-specific options after the base ones as true/false strings; show_person_urls is
     * false in limited mode, matching handleLinkUrl, which ignores creator links there.
     */
    override fun appendExtraOptionsToXmlBuilder(builder: XMLStringBuilder) {
        super.appendExtraOptionsToXmlBuilder(builder)

        builder.appendWithTagName(
            if (prefs.showSlabLabels) "true" else "false",
            "show_slab"
        )
        builder.appendWithTagName(
            if (prefs.showRawComicGradeAsLetters) "true" else "false",
            "show_raw_comic_grade_as_letters"
        )
        if (limitedMode) {
            builder.appendWithTagName("false", "show_person_urls")
        } else {
            builder.appendWithTagName("true", "show_person_urls")
        }
    }

    /**
     * Always returns true, so the web view never loads a tapped URL itself. In full mode the base
     * class gets the first chance, then the URL is matched by substring in the order below, and
     * anything unmatched goes to openURL.
     */
    override fun handleLinkUrl(webView: DetailWebView, urlString: String): Boolean {
        if (!limitedMode) {
            if (super.handleLinkUrl(webView, urlString)) return true
            if (urlString.contains("://changeread.html")) {
                // Without a basic license the tap is still consumed but nothing changes.
                if (iapHelper.license.canDoBasicAppStuff()) {

                    lifecycleScope.launch {
                        // Looks up the comic behind the page's partial result, falling back to id
                        // 0; if the lookup yields no Comic the coroutine ends without doing
                        // anything.
                        val collectible =
                            database.helper.getCollectible(webView.partialResult?.id ?: 0) as? Comic ?: return@launch

                        // Flips the read flag and marks the comic dirty before saving, then
                        // reloads the page and tells the listener the shown item changed.
                        collectible.readIt = !collectible.readIt
                        collectible.dirty = true
                        database.helper.saveCollectibleChanges(collectible, true, true)

                        refresh()
                        detailFragmentListener?.collectibleInTemplateEdited(this@CollectibleDetailFragmentComic)
                    }
                }
                return true
            } else if (urlString.contains("://editrating.html")) {
                if (iapHelper.license.canDoBasicAppStuff()) {
                    lifecycleScope.launch {
                        val collectible =
                            database.helper.getCollectible(webView.partialResult?.id ?: 0) as? Comic ?: return@launch

                        val fragment = ChangeRatingDialogFragment().apply {
                            initialRating = collectible.myRating
                            setListener(changeRatingDialogFragmentListener)
                        }
                        // The dialog reports back through changeRatingDialogFragmentListener,
                        // which applies the rating to the comic stored just after this call.
                        fragment.show(childFragmentManager, "FRAGMENT_TAG_CHANGE_RATING")

                        // save this collectible so we can reference it in change rating dialog listener after user chose a new rating.
                        comicToEdit = collectible
                    }
                }
                return true
            } else if (urlString.contains("://creator_")) {
                // extract creator id from url
                var creatorId = -1
                val creatorTagIndex = urlString.indexOf("_")
                if (creatorTagIndex >= 0) {
                    val startIndex = creatorTagIndex + 1
                    val creatorEndTagIndex = urlString.indexOf(".html", startIndex)
                    if (creatorEndTagIndex > 0) {
                        val creatorIdString = urlString.substring(startIndex, creatorEndTagIndex)
                        try {
                            // A non-numeric id leaves the sentinel -1 in place, so no listener
                            // call is made.
                            creatorId = creatorIdString.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                if (creatorId != -1) {
                    detailListenerComic?.didSelectCreator(this@CollectibleDetailFragmentComic, creatorId)
                }

                return true
            } else if (urlString.contains("://ebayurl.html")) {
                // The context is captured before launching so the fetcher gets a non-null one; if
                // the fragment is detached the tap is just consumed.
                val context = context ?: return true
                lifecycleScope.launch {
                    val collectible =
                        database.helper.getCollectible(webView.partialResult?.id ?: 0) as? Comic ?: return@launch

                    val ebayFetcher = ComicEbayLinkFetcher()
                    val input = ComicEbayLinkFetcher.ComicInput.getInputWithComic(collectible)
                    val filter = prefs.ebaySearchFilter
                    val region = prefs.ebayRegion

                    // An error result is shown in a dialog with a single OK button; a success
                    // result's data is parsed as a URI and opened with an ACTION_VIEW intent.
                    when (val result = ebayFetcher.getEbayLink(context, prefs, input, filter, region)) {
                        is NetworkResult.Error -> {
                            val fragment = ThreeButtonDialogFragment.newInstance(
                                "Error",
                                result.message,
                                "OK",
                                null,
                                null,
                                null
                            )
                            fragment.showSafely(childFragmentManager)
                        }
                        is NetworkResult.Success -> {
                            val url = Uri.parse(result.data)
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            startActivity(intent)
                        }
                    }
                }
                return true
            } else {
                openURL(urlString)
                return true
            }
        } else {
            // In limited mode, front-cover links open the full-cover scroller over a one-item list
            // built from the current partial result, starting at position 0.
            if (urlString.contains("http://front") || urlString.contains("https://front")) {
                val hitTestResult = webView.hitTestResult
                val partialResultList = mutableListOf(partialResults[index])
                showFullCoverScrollerWithDataSource(
                    CollectibleFrontCoverDataSource(
                        database,
                        partialResultList
                    ), 0
                )
                return true
            }

            // covrprice links are opened; every other URL is swallowed.
            if (urlString.contains("covrprice"))
                openURL(urlString)

            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These lateinit fields are filled here from the application instance; link handling and
        // XML building read them, so they must not run before onCreate.
        database = CLZApplicationComics.instance.database
        prefs = CLZApplicationComics.instance.prefs
        iapHelper = CLZApplicationComics.instance.iapHelper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateBottomBarVisibility()
    }

    fun updateBottomBarVisibility() {
        // Returns early while there is no view; onViewCreated calls this again, so a limitedMode
        // set earlier still takes effect.
        if (view == null) return
        if (limitedMode) {
            toolBar?.visibility = View.GONE
        } else {
            toolBar?.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the comic whose rating dialog is open, bridging the tap handler and the dialog
     * listener.
     */
    private var comicToEdit: Comic? = null

    private val changeRatingDialogFragmentListener = object : ChangeRatingDialogFragment.ChangeRatingDialogFragmentListener {
        override fun cancelChangeRatingDialogFragment(dialog: ChangeRatingDialogFragment) {
            // Cancelling drops the pending comic so a later save cannot apply to it.
            comicToEdit = null
        }

        override fun saveChangeRating(fragment: ChangeRatingDialogFragment, rating: Int) {
            // comicToEdit is cleared before the rating is applied, so a second save without a new
            // dialog does nothing.
            val collectible = comicToEdit ?: return
            comicToEdit = null

            collectible.myRating = rating
            collectible.dirty = true
            // The coroutine starts at once on the main thread and the save never suspends, so it
            // has finished before refresh and the listener call below.
            lifecycleScope.launch {
                database.helper.saveCollectibleChanges(collectible, true, true)
            }
            refresh()
            detailFragmentListener?.collectibleInTemplateEdited(this@CollectibleDetailFragmentComic)
        }
    }
}
