package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.google.inject.Injector

/**
 * Asks for the issues a comic can be linked to: the variants of its issue number in its series.
 * The answer is a list of match elements, the linked comic among them.
 */
class CoreSearchParametersLinkIssue(
    baseParameters: CoreSearchParameters,
    private val comicClzId: String,
    private val seriesClzId: String,
    private val seriesTitle: String,
    private val issueNumber: String
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "linkissue"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            // Every value is sent as given; unlike the details queries, empty ids are not left out
            // here.
            xml.appendWithTagName(comicClzId, "comicid")
            xml.appendWithTagName(seriesClzId, "seriesid")
            xml.appendWithTagName(seriesTitle, "seriestitle")
            xml.appendWithTagName(issueNumber, "issuenr")
            return xml.toString()
        }

    override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        // Read with the issue search parser, as the barcode search is, since the answer is a list
        // of issue matches.
        return CoreSearchResultComics.parseIssueSearchXML(xml)
    }
}
