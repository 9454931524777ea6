package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.google.inject.Injector

/**
 * Searches the catalogue for series whose title matches the typed text; each match of the answer
 * is one series, its issues fetched later with the series details.
 */
class CoreSearchParametersSearchSeriesTitle(
    baseParameters: CoreSearchParameters,
    val searchTitle: String
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "searchseriestitle"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            // The typed text goes into the title element as is; an empty title is still sent.
            xml.appendWithTagName(searchTitle, "title")
            return xml.toString()
        }

    override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        // A parser of its own, as these matches are series rather than issues.
        return CoreSearchResultComics.parseSeriesTitleSearchXML(xml)
    }
}
