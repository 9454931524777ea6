/*
 * Builds the pull list request for a single series: the action and revision 6 label it, and the
 * data section places the series id inside a detail element after the language.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.edit.isNotNullOrBlank
import com.google.inject.Injector

class CoreParametersSeriesPullList(
    baseParameters: CoreSearchParameters,
    val seriesId: String
) : CoreSearchParametersComic(baseParameters) {


    override val action: String
        get() = "seriespulllist"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendOpenTag("detail")
            // When isNotNullOrBlank is false, the detail element is still written, but with no
            // seriesid child.
            if (seriesId.isNotNullOrBlank()) {
                xml.appendWithTagName(seriesId, "seriesid")
            }
            xml.appendCloseTag("detail")

            return xml.toString()
        }


    override fun parseSearchResultsFromXml(
        xml: String,
        injector: Injector
    ): java.util.ArrayList<CoreSearchResult> {
        return ArrayList()
    }
}
