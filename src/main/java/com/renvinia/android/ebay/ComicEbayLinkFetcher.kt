/*
 * Supplies the comic half of the eBay link request. The base fetcher writes the query envelope and
 * calls appendXml, which fills the collectible element with series, issue, edition, barcode, cover
 * date, slab and grade tags. ComicInput carries these values. Its three factories map a stored
 * Comic, a ComicDetails lookup or a core search hit onto the same constructor, so every source
 * produces the same XML layout.
 */
package com.renvinia.android.ebay

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.XMLExport
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Grade
import com.renvinia.android.findvalue.ComicDetails

class ComicEbayLinkFetcher : EbayLinkFetcher<ComicEbayLinkFetcher.ComicInput>() {

    override val xmlVersion: Int = 1

    override val connectUtilAppName: String = "comic"

    /**
     * Runs inside the open collectible element, after meta has been closed. Every tag opened here
     * must also be closed here.
     */
    override fun appendXml(builder: XMLStringBuilder, input: ComicInput) {
        // Series name and series id are nested under mainsection/series, while the issue-level ids
        // and numbers sit directly under collectible.
        builder.appendOpenTag("mainsection")
        builder.appendOpenTag("series")
        builder.appendWithTagName(input.series, "displayname")
        builder.appendWithTagName(input.clzSeriesId, "bpseriesid")
        builder.appendCloseTag("series")
        builder.appendCloseTag("mainsection")

        builder.appendWithTagName(input.clzId, "bpcomicid")
        builder.appendWithTagName(input.issueNumber, "issuenr")
        builder.appendWithTagName(input.issueExtension, "issueext")

        builder.appendOpenTag("edition")
        builder.appendWithTagName(input.variantDescription, "displayname")
        builder.appendCloseTag("edition")

        builder.appendWithTagName(input.barcode, "barcode")

        // Year, month and day arrive as separate ints, and the builder combines them into one
        // coverdate tag.
        builder.appendDate(input.publicationDateYear, input.publicationDateMonth, input.publicationDateDay, "coverdate")

        // The slab flag is written as yes/no, unlike the one/zero encoding that the base class
        // uses for showsold.
        builder.appendYesNoWithTagName(input.isSlabbed, "isslabbed")
        // Grade is written through the shared export helper instead of the builder. It is null for
        // inputs made from details or search results.
        XMLExport.exportToConnectXml(builder, input.grade, "grade")
    }

    /**
     * Always returns the same constant, whatever the input holds.
     */
    override fun getCategory(input: ComicInput): String {
        return "comic"
    }

    /**
     * Nullable strings let missing fields pass through to the builder. Status goes to the base
     * Input, where the fetcher reads it to decide sold-only filtering.
     */
    class ComicInput(
        status: CollectionStatus,
        val series: String?,
        val clzSeriesId: String?,
        val clzId: String?,
        val issueNumber: String?,
        val issueExtension: String?,
        val variantDescription: String?,
        val barcode: String?,
        val publicationDateYear: Int,
        val publicationDateMonth: Int,
        val publicationDateDay: Int,
        val isSlabbed: Boolean,
        val grade: Grade?,

        ) : Input(status) {

        companion object {
            /**
             * Only this factory keeps a real collection status, slab flag and grade.
             */
            fun getInputWithComic(comic: Comic): ComicInput {
                return ComicInput(
                    comic.collectionStatus,
                    comic.seriesString,
                    comic.seriesID,
                    comic.clzID,
                    comic.issueNumber,
                    comic.issueExtension,
                    comic.variantDescriptionString,
                    comic.barcode,
                    comic.publicationDateYear,
                    comic.publicationDateMonth,
                    comic.publicationDateDay,
                    comic.isSlabbed,
                    comic.grade,
                )
            }

            /**
             * Status, slab flag and grade are fixed to IN_COLLECTION, false and null.
             */
            fun getInputWithComicDetails(details: ComicDetails): ComicInput {
                return ComicInput(
                    CollectionStatus.IN_COLLECTION,
                    details.seriesTitle,
                    details.clzSeriesId,
                    details.clzId,
                    details.issueNumber,
                    details.issueExtension,
                    details.variant,
                    details.barcode,
                    details.issueDateYear,
                    details.issueDateMonth,
                    details.issueDateDay,
                    false,
                    null,
                )
            }

            /**
             * Search hits name their ids differently: seriesID maps to clzSeriesId and issueID
             * maps to clzId. Status, slab flag and grade are fixed, the same as for details.
             */
            fun getInputWithSearchResult(comics: CoreSearchResultComics): ComicInput {
                return ComicInput(
                    CollectionStatus.IN_COLLECTION,
                    comics.seriesTitle,
                    comics.seriesID,
                    comics.issueID,
                    comics.issueNr,
                    comics.issueExt,
                    comics.issueEdition,
                    comics.barcode,
                    comics.issueDateYear,
                    comics.issueDateMonth,
                    comics.issueDateDay,
                    false,
                    null,
                )
            }
        }
    }
}
