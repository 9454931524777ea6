package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.google.inject.Injector

/**
 * Searches the catalogue by barcode; each match of the answer is one issue. An empty list means
 * the catalogue lacks the barcode.
 */
class CoreSearchParametersSearchBarcode(
    baseParameters: CoreSearchParameters,
    val barcode: String
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "searchbarcode"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            // The barcode is sent as given, with no trimming or check; an empty one still goes
            // out.
            xml.appendWithTagName(barcode, "barcode")
            return xml.toString()
        }

    override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        // Shares the issue parser with the link issue query.
        return CoreSearchResultComics.parseIssueSearchXML(xml)
    }
}
