/*
 * Builds the request for issues released between one pair of dates, limited to the given series.
 * It passes the base parameters to the superclass and names the action with revision 6. Its XML
 * data section holds, in this order, the language, the manga flag, the begin and end dates, and
 * the series list.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.add.PullListDateRange
import com.google.inject.Injector

class CoreParametersIssuesReleasedInTimePeriod(
    baseParameters: CoreSearchParameters,
    val clzSeriesIds: List<String>,
    val pullListRange: PullListDateRange,
    val showManga: Boolean
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "issuereleasesintimeperiod"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendOneZeroWithTagName(showManga, "showmanga")
            xml.appendOpenTag("begin")
            xml.appendWithTagName(pullListRange.beginDate.dateStringForCore, "date")
            xml.appendCloseTag("begin")
            xml.appendOpenTag("end")
            xml.appendWithTagName(pullListRange.endDate.dateStringForCore, "date")
            xml.appendCloseTag("end")

            xml.appendOpenTag("serieslist")
            // Each id becomes its own seriesid element in list order, so duplicates are written
            // again, and an empty list leaves serieslist with nothing between its tags.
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
