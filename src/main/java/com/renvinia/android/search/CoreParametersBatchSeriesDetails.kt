/*
 * Builds the batchseriesdetails request: a lang element set to en, then a serieslist with one
 * seriesid for each id, in the collection's iteration order. The answer is parsed as a series
 * search.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.google.inject.Injector

/**
 * Asks for the details of several series at once, as for the series on the pull list.
 */
class CoreParametersBatchSeriesDetails(
    baseParameters: CoreSearchParameters,
    val clzSeriesIds: Collection<String>
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "batchseriesdetails"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendOpenTag("serieslist")
            // An empty collection still sends an empty serieslist element, and a duplicate id is
            // sent as often as it appears.
            for (seriesId in clzSeriesIds) {
                xml.appendWithTagName(seriesId, "seriesid")
            }
            xml.appendCloseTag("serieslist")
            return xml.toString()
        }

    override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        return CoreSearchResultComics.parseSearchResults(xml, CoreSearchComics.QueryType.SERIES_SEARCH)
    }
}
