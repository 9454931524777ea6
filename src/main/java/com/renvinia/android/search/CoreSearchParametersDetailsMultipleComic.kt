/*
 * Builds the detailsmultiple request: lang set to en, the currency code, then a comiclist of
 * comicid elements in list order. The answer is parsed the same way as single comic details.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.ClzId
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.util.CLZCurrency
import com.google.inject.Injector

/**
 * Asks for the details of several comics at once, one comicid each; ids without a value are
 * left out.
 */
class CoreSearchParametersDetailsMultipleComic(
    baseParameters: CoreSearchParameters,
    private val clzIds: List<ClzId>,
    private val clzCurrency: CLZCurrency
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "detailsmultiple"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            // The currency here cannot be null, so this element is always sent.
            xml.appendWithTagName(clzCurrency.currencyCode, "currency")
            xml.appendOpenTag("comiclist")
            for (clzId in clzIds) {
                // Null or empty ids are skipped rather than sent as empty elements, so fewer ids
                // can go out than clzIds holds; if every id is skipped, the comiclist is sent
                // empty.
                val id = clzId.clzId
                if (!id.isNullOrEmpty()) {
                    xml.appendWithTagName(id, "comicid")
                }
            }
            xml.appendCloseTag("comiclist")
            return xml.toString()
        }

    /**
     * The injector goes unused here.
     */
    override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        return CoreSearchResultComics.parseSearchResults(xml, CoreSearchComics.QueryType.COMIC_DETAILS)
    }
}
