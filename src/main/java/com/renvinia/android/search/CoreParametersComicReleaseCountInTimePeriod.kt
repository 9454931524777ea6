/*
 * Builds the request for a release count over several date ranges. The action name and revision 6
 * identify the request, and dataSection assembles its XML body from the language, the manga flag,
 * the ranges and the series ids. The base parameters go to the superclass unchanged. Parsing the
 * response yields no results here.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.add.PullListDateRange
import com.google.inject.Injector

class CoreParametersComicReleaseCountInTimePeriod(
    baseParametersComic: CoreSearchParameters,
    val clzSeriesIds: List<String>,
    val pullListRanges: List<PullListDateRange>,
    val showManga: Boolean
) : CoreSearchParametersComic(baseParametersComic) {

    override val action: String
        get() = "comicreleasecountintimeperiod"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendOneZeroWithTagName(showManga, "showmanga")
            xml.appendOpenTag("ranges")
            // One range element is written per PullListDateRange, in list order, each with its
            // week id and its begin and end dates; an empty list still writes the ranges open and
            // close tags with nothing between.
            for (pullListRange in pullListRanges) {
                xml.appendOpenTag("range")
                xml.appendWithTagName(pullListRange.pullListWeek.id, "id")
                xml.appendOpenTag("begin")
                xml.appendWithTagName(pullListRange.beginDate.dateStringForCore, "date")
                xml.appendCloseTag("begin")
                xml.appendOpenTag("end")
                xml.appendWithTagName(pullListRange.endDate.dateStringForCore, "date")
                xml.appendCloseTag("end")
                xml.appendCloseTag("range")
            }
            xml.appendCloseTag("ranges")
            xml.appendOpenTag("serieslist")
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
        // Returns a new empty list without reading xml or injector.
        return ArrayList()
    }
}
