/*
 * Builds the details request: lang set to en, the currency code when a currency is given, then a
 * detail element holding seriesid before comicid. The comic details subclass passes a null series
 * id. The answer is read as comic details whichever id was sent.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.util.CLZCurrency
import com.google.inject.Injector

/**
 * Asks for the details of one series or one comic; a null or empty id is left out of the detail
 * element. Values come in the given currency.
 */
open class CoreSearchParametersDetails(
    baseParameters: CoreSearchParameters,
    val seriesId: String?,
    val comicId: String?,
    val clzCurrency: CLZCurrency?
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "details"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            clzCurrency?.let {
                xml.appendWithTagName(it.currencyCode, "currency")
            }
            xml.appendOpenTag("detail")
            // isNullOrEmpty also lets the compiler treat the id as non-null inside the branch. If
            // both ids are missing, an empty detail element is still sent. Example: seriesId null
            // and comicId "123" give a detail element holding only comicid 123.
            if (!seriesId.isNullOrEmpty()) {
                xml.appendWithTagName(seriesId, "seriesid")
            }
            if (!comicId.isNullOrEmpty()) {
                xml.appendWithTagName(comicId, "comicid")
            }
            xml.appendCloseTag("detail")
            return xml.toString()
        }

    override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        return CoreSearchResultComics.parseSearchResults(xml, CoreSearchComics.QueryType.COMIC_DETAILS)
    }
}
