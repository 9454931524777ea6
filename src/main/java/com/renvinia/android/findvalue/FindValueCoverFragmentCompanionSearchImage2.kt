/*
 * Uploads a WebP cover image along with an XML query built from the prefs and current currency,
 * then parses the XML reply into comic search results. A VTD navigator walks the reply, and a
 * BookMark lets the cursor go back to a saved spot between sections. Issue matches under
 * queryresults are read first, but a seriesinfo section, when present, replaces them. The reply,
 * the parsed list (or null) and the raw reply text are returned together in a SearchImageResult.
 */
package com.renvinia.android.findvalue

import android.content.Context
import com.renvinia.android.AppConstants
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.add.byimage.ImageScanFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersCovrPriceValueLookupSearchImage
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import java.util.Objects

internal suspend fun searchImage(
  context: Context,
  iapHelper: IapHelper,
  prefs: Prefs,
  appConstants: AppConstants,
  webpBytes: ByteArray,
): FindValueCoverFragment.SearchImageResult {
  val player: CoreSearchParametersBase = CoreSearchParametersBase(context, iapHelper, prefs)
  // requireNonNull throws when no current currency is set, before any upload happens.
  val params: CoreSearchParametersCovrPriceValueLookupSearchImage = CoreSearchParametersCovrPriceValueLookupSearchImage(player, Objects.requireNonNull(prefs.getCurrentClzCurrency()))
  val queryString: String = params.getXmlQueryString()
  val searchUrlString: String = params.getSearchUrlString()
  var response: CLZResponse = ImageScanFragment.uploadWebpCoverSynchronously(context, appConstants, prefs, webpBytes, queryString, searchUrlString)
  var results: ArrayList<CoreSearchResultComics>? = null
  val result: String? = response.result
  // An error reply or a missing body skips all parsing, so the results stay null.
  if (!response.isError && result != null) {
    val nav: VTDNav? = VTDHelp.navigatorInRootForXMLString(response.result)
    // The error response is recorded and returned straight away, without navigating a missing
    // nav.
    if (nav == null) {
      response = CLZResponse(true, -1, "Could not parse result XML", result)
      return FindValueCoverFragment.SearchImageResult(response, null, response.result)
    }
    // A missing data tag turns the response into an error that still carries the raw XML.
    if (!VTDHelp.toFC(nav, "data")) {
      response = CLZResponse(true, -1, "Could not find data-tag in XML", result)
    }
    val mark: BookMark = BookMark(nav)
    if (VTDHelp.toFC(nav, "queryresults") && VTDHelp.toFC(nav, "match")) {
      results = ArrayList()
      for (searchResult in CoreSearchResultComics.parseIssueSearchXml(BookMark(nav))) {
        results.add(searchResult as CoreSearchResultComics)
      }
    } else {
      results = null
    }
    // Return to the data element before looking for the next section
    mark.setCursorPosition()
    VTDHelp.toFC(nav, "comicinfo")
    mark.setCursorPosition()
    // When seriesinfo exists it overrides any issue matches, so a reply holding both yields only
    // the series entries.
    if (VTDHelp.toFC(nav, "seriesinfo")) {
      results = ArrayList()
      for (searchResult in CoreSearchResultComics.parseSeriesDetailsXML(BookMark(nav), result)) {
        results.add(searchResult as CoreSearchResultComics)
      }
    }
  }
  return FindValueCoverFragment.SearchImageResult(response, results, response.result)
}
