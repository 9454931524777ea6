package com.renvinia.android.search

import com.renvinia.XMLStringBuilder

/**
 * Asks which series and issue a barcode the catalogue lacks most likely belongs to; the answer's
 * seriesid, title, issuenr and issueext are read by the caller.
 */
class CoreParametersSeriesSuggestion(
    baseParameters: CoreSearchParameters,
    private val barcode: String
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "seriessuggestion"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            // Only the language and the barcode are sent. The answer is read by the caller, so the
            // parser stays the empty default.
            xml.appendWithTagName(barcode, "barcode")
            return xml.toString()
        }
}
