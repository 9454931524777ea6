/*
 * Builds the request for series released between one begin date and one end date. Like the issue
 * variant, it sends the language, the manga flag, the date pair and the series list, but it adds a
 * returnallseries flag right after showmanga. The superclass receives the base parameters
 * unchanged, and parsing the response gives an empty list.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.add.PullListDateRange
import com.google.inject.Injector

class CoreParametersSeriesReleasedInTimePeriod(
    baseParameters: CoreSearchParameters,
    val clzSeriesIds: List<String>,
    val pullListRange: PullListDateRange,
    val showManga: Boolean,
    val returnAllSeries: Boolean
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "seriesreleasesintimeperiod"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendOneZeroWithTagName(showManga, "showmanga")
            // Both flags go through the same one/zero helper, so their order here fixes their
            // order in the body.
            xml.appendOneZeroWithTagName(returnAllSeries, "returnallseries")
            xml.appendOpenTag("begin")
            xml.appendWithTagName(pullListRange.beginDate.dateStringForCore, "date")
            xml.appendCloseTag("begin")
            xml.appendOpenTag("end")
            xml.appendWithTagName(pullListRange.endDate.dateStringForCore, "date")
            xml.appendCloseTag("end")

            xml.appendOpenTag("serieslist")
            // An empty clzSeriesIds still writes the serieslist open and close tags with nothing
            // between.
            for (seriesId in clzSeriesIds) {
                xml.appendWithTagName(seriesId, "seriesid")
            }
            xml.appendCloseTag("serieslist")
            return xml.toString()
        }

    override fun parseSearchResultsFromXml(
        xml: String,
        injector: Injector
    ): java.util.ArrayList<CoreSearchResult> {
        return ArrayList()
    }
}
