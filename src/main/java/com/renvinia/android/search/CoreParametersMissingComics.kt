package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.database.SeriesMissingIssuesInfo

/**
 * Asks for the issue lists of the given series; the answer holds serieslist/series with id and
 * issuelist/issue with nr, ext and isreleased, read by the caller.
 */
class CoreParametersMissingComics(
    baseParameters: CoreSearchParameters,
    private val seriesInfoList: List<SeriesMissingIssuesInfo>
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "seriesissuelist"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendOpenTag("serieslist")
            // Only the clzSeriesId of each entry is sent.
            for (seriesInfo in seriesInfoList) {
                xml.appendWithTagName(seriesInfo.clzSeriesId, "seriesid")
            }
            xml.appendCloseTag("serieslist")
            return xml.toString()
        }
}
