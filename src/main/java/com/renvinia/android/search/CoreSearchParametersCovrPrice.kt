package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.util.CLZCurrency

/**
 * Asks the price service for the values of the given comics, each at its grade, raw or slabbed.
 * The answer, data/comiclist/comic with id, grade, raw and value, is read by the caller.
 */
class CoreSearchParametersCovrPrice(
    baseParameters: CoreSearchParameters,
    private val covrPriceComics: List<CovrPriceInput>,
    private val currency: CLZCurrency
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "covrprice"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            // Currency comes first. This request has no lang element.
            xml.appendWithTagName(currency.currencyCode, "currency")
            xml.appendOpenTag("comiclist")
            for (comic in covrPriceComics) {
                xml.appendOpenTag("comic")
                xml.appendWithTagName(comic.inputClzId, "id")
                // A comic with no grade sends an empty grade.
                xml.appendWithTagName(comic.inputGrade?.number ?: "", "grade")
                // raw is 1 for an unslabbed comic and 0 for a slabbed one.
                xml.appendOneZeroWithTagName(!comic.inputIsSlabbed, "raw")
                xml.appendCloseTag("comic")
            }
            xml.appendCloseTag("comiclist")
            return xml.toString()
        }
}
