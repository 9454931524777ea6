/*
 * Sends a user's details for an unrecognised comic barcode to the server and reports the outcome
 * through a callback. CoreParametersMissingBarcode builds the URL and XML body, and
 * QueryExecutor.mangledQuery posts them. The reply XML is parsed with VTDHelp to get the series
 * and comic ids. The callback runs once at the end in every case, whether the request succeeded or
 * failed.
 */
package com.renvinia.android.add

import android.content.Context
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.AppConstants
import com.renvinia.android.ComicPrefs
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreParametersMissingBarcode
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp

internal class MissingBarcodeSubmitter(
        private val context: Context,
        private val iapHelper: IapHelperComic,
        private val prefs: ComicPrefs,
        private val appConstants: AppConstants
) {

    suspend fun submitMissingBarcode(
            barcode: String,
            searchTitle: String,
            seriesTitle: String,
            issue: String,
            variant: String,
            variantDescription: String,
            coverDateYear: String,
            coverDateMonth: String,
            searchKey: String,
            requestAddCardCallback: (barcodeData: MissingBarcodeDataComic, clzResponse: CLZResponse) -> Unit
    ) {
        val coreSearchParametersBase = CoreSearchParametersBase(context, iapHelper, prefs)
        val coreParametersIssueSearch = CoreParametersMissingBarcode(coreSearchParametersBase, barcode, searchTitle, seriesTitle, issue, variant, variantDescription, coverDateYear, coverDateMonth, searchKey)

        val urlString = appConstants.connectUtilAppName
        val mangledURLString = coreParametersIssueSearch.searchUrlString
        val postMessage = coreParametersIssueSearch.xmlQueryString

        val parser = CLZResponse.DefaultParser()

        var clzResponse = QueryExecutor.mangledQuery(context, urlString, prefs, mangledURLString, postMessage, parser)
        var comicId: String? = null
        var seriesId: String? = null

        // A null or empty body is replaced with a generic error response, so the ids stay null.
        if (clzResponse.result == null || clzResponse.result!!.isEmpty()) {
            clzResponse = CLZResponse.genericErrorResponse("No XML Received.")
        } else {
            val navigator = VTDHelp.navigatorInRootForXMLString(clzResponse.result)

            if (navigator == null) {
                clzResponse = CLZResponse.genericErrorResponse("Invalid XML Received.")
            } else {
                // Moves down the tree data, then queryresults, then match. If any of these child
                // elements is missing, idsString becomes null and both ids stay null.
                val idsString = if (VTDHelp.toFC(navigator, "data") && VTDHelp.toFC(navigator, "queryresults") && VTDHelp.toFC(navigator, "match")) {
                    VTDHelp.textForTag(navigator, "id")
                } else {
                    null
                }
                // The match id holds the series id and the comic id, separated by "|"
                val ids = idsString?.split("|")
                // For example, "12|345" gives seriesId "12" and comicId "345". A value with no "|"
                // gives only one part, so both ids stay null.
                if (ids != null && ids.size > 1) {
                    seriesId = ids[0]
                    comicId = ids[1]
                }
            }
        }

        // The analytics event is logged only when the response is not an error.
        if (!clzResponse.isError)
        {
            AnalyticsHelper.logEvent("submit_unrecognized_barcode", null)
        }

        // This runs even on error, so the receiver must check clzResponse and be ready for null
        // ids.
        requestAddCardCallback(MissingBarcodeDataComic(barcode, seriesTitle, issue, variant, variantDescription, comicId, seriesId, coverDateYear, coverDateMonth), clzResponse)
    }
}
