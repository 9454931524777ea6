/*
 * Runs the comic value-lookup screen. It builds three tab fragments (cover, barcode and issue),
 * feeds all of them from one blog-post parser and shows lookup errors as dialogs. onCreate must
 * create the fragments before calling the superclass, because the superclass reads tabFragments.
 * After that the fields may be replaced by fragments the fragment manager restored. The
 * companion's suspend doSearch sends a value-lookup query, reads the XML reply and reports search
 * results, the raw comic-info XML or an error through its callback.
 */
package com.renvinia.android.findvalue

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.renvinia.android.AppConstants
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPost
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPostParser
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersCovrPriceValueLookup
import com.renvinia.android.showSafely
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import com.ximpleware.VTDNav

class FindValueActivityComic : FindValueActivity() {

	private val blogPostParser = CovrPriceBlogPostParser()

	private lateinit var findValueIssueFragment: FindValueIssueFragment
	private lateinit var findValueBarcodeFragment: FindValueBarcodeFragment
	private lateinit var findValueCoverFragment: FindValueCoverFragment

	/**
	 * Tabs appear in the order cover, barcode, issue. The getter builds a new list from the
	 * current fields on each read, so it picks up any reassignment made in onCreate.
	 */
	override val tabFragments: List<TabInfo>
		get() = listOf(
			TabInfo(findValueCoverFragment, "Cover"),
			TabInfo(findValueBarcodeFragment, "Barcode"),
			TabInfo(findValueIssueFragment, "Issue")
		)

	fun handleError(clzResponse: CLZResponse) {
		// Response code 301 gets its own account-linking message. Any other code uses the generic
		// dialog, and nothing is shown when that dialog is null.
		if (clzResponse.responseCode == 301) {
			val errorMessage = "Link your CovrPrice account with your CLZ account."

			ThreeButtonDialogFragment.newInstance("Check Value failed", errorMessage)
				.showSafely(supportFragmentManager)
		} else {
			val dialog = QueryExecutor.getNewGenericErrorDialogForResponse(clzResponse)
			dialog?.showSafely(supportFragmentManager)
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)

		// The barcode and cover fragments go through their inactive hook and then their active
		// hook after the superclass has handled the change. The issue fragment is not cycled.
		findValueBarcodeFragment.fragmentWillBecomeInactive()
		findValueBarcodeFragment.fragmentWillBecomeActive()

		findValueCoverFragment.willBecomeInactive()
		findValueCoverFragment.willBecomeActive()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// assigning these really early because super.onCreate() will trigger getTabFragments(), which use them
		findValueIssueFragment = FindValueIssueFragment()
		findValueBarcodeFragment = FindValueBarcodeFragment()
		findValueCoverFragment = FindValueCoverFragment()

		super.onCreate(savedInstanceState)

		// After a recreate the pager shows the tabs that the fragment manager restored, so the
		// fields take those over from the new ones.
		for (fragment in supportFragmentManager.fragments) {
			when (fragment) {
				is FindValueBarcodeFragment -> findValueBarcodeFragment = fragment
				is FindValueIssueFragment -> findValueIssueFragment = fragment
				is FindValueCoverFragment -> findValueCoverFragment = fragment
			}
		}

		// Only the issue and barcode fragments receive the tablet-layout flag.
		findValueIssueFragment.setTwoPanelMode(inTabletLayout)
		findValueBarcodeFragment.setTwoPanelMode(inTabletLayout)

		// The listener is set before parseBlogPosts is called. It reads the fields when it fires,
		// so it reaches restored fragments too. The cover fragment gets its own mutable copy of
		// the list.
		blogPostParser.listener = object : CovrPriceBlogPostParser.Listener {
			override fun didParseBlogPosts(list: List<CovrPriceBlogPost>) {
				findValueIssueFragment.setCovrPriceBlogPosts(list)
				findValueBarcodeFragment.setCovrPriceBlogPosts(list)
				findValueCoverFragment.covrPriceBlogPosts = list.toMutableList<CovrPriceBlogPost?>()
			}
		}
		blogPostParser.parseBlogPosts()
	}

	companion object {

		suspend fun doSearch(
			context: Context?,
			appConstants: AppConstants?,
			prefs: Prefs?,
			coreSearchParametersBase: CoreSearchParametersBase?,
			currency: CLZCurrency?,
			valueCritereaKey: String?,
			grade: String?,
			variant: String?,
			callback: (clzResponse: CLZResponse, searchResults: List<CoreSearchResultComics>?, comicInfoXMLString: String?) -> Unit
		) {
			val searchParameters = CoreSearchParametersCovrPriceValueLookup(coreSearchParametersBase, currency, valueCritereaKey, grade, variant)
			// The !! assertions throw before any request is sent if context, appConstants or prefs
			// is null.
			val clzResponse = QueryExecutor.mangledQuery(
				context!!,
				appConstants!!.connectUtilAppName,
				prefs!!,
				searchParameters.searchUrlString,
				searchParameters.xmlQueryString,
				CLZResponse.DefaultParser()
			)
			if (clzResponse.isError) {
				callback(clzResponse, null, null)
				return
			}

			val navigator: VTDNav? = VTDHelp.navigatorInRootForXMLString(clzResponse.result)
			if (navigator == null) {
				callback(CLZResponse(true, -1, "Could not parse result XML", null), null, null)
				return
			}

			if (!VTDHelp.toFC(navigator, "data")) {
				callback(CLZResponse(true, -1, "Could not find data-tag in XML", null), null, null)
				return
			}
			// The bookmark keeps the cursor at the data element, so each failed branch test can
			// return there before trying the next tag.
			val bookmark = BookMark(navigator)

			// Search results
			if (VTDHelp.toFC(navigator, "queryresults") && VTDHelp.toFC(navigator, "match")) {
				val comicSearchResults = CoreSearchResultComics.parseIssueSearchXml(BookMark(navigator)).map { it as CoreSearchResultComics }
				callback(CLZResponse.genericSuccessfulResponse(), comicSearchResults, null)
			} else {
				bookmark.setCursorPosition()
				if (VTDHelp.toFC(navigator, "comicinfo")) {
					callback(CLZResponse.genericSuccessfulResponse(), null, clzResponse.result)
				} else {
					bookmark.setCursorPosition()
					if (VTDHelp.toFC(navigator, "seriesinfo")) {
						// A null result string is passed to the series parser as an empty string.
						val comicSearchResults = CoreSearchResultComics.parseSeriesDetailsXML(BookMark(navigator), clzResponse.result ?: "").map { it as CoreSearchResultComics }
						callback(CLZResponse.genericSuccessfulResponse(), comicSearchResults, null)
					} else {
						callback(CLZResponse.genericSuccessfulResponse(), null, null)
					}
				}
			}
		}
	}

}
