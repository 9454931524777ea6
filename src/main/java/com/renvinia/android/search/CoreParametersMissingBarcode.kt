/*
 * Builds the missingbarcode report from the values the user gave. The nine strings go into the
 * data section unchanged, one element each, after lang set to en; the cover date year and month
 * sit inside a nested coverdate element. No parser is overridden, so the base class's two-argument
 * form gives an empty result list.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder

/**
 * Reports a barcode the catalogue lacks, with what the user says it belongs to. The answer's
 * data/queryresults/match id, "seriesid|comicid", names the comic it was matched to, if any.
 */
class CoreParametersMissingBarcode(
    baseParameters: CoreSearchParameters,
    private val barcode: String,
    private val searchTitle: String,
    private val seriesTitle: String,
    private val issue: String,
    private val variant: String,
    private val variantDescription: String,
    private val coverDateYear: String,
    private val coverDateMonth: String,
    private val searchKey: String
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "missingbarcode"

    override val revision: Int
        get() = 6

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            xml.appendWithTagName("en", "lang")
            xml.appendWithTagName(barcode, "barcode")
            xml.appendWithTagName(searchTitle, "searchtitle")
            xml.appendWithTagName(seriesTitle, "seriestitle")
            // The tag names differ from the field names: searchKey is sent as seriesid and, below,
            // variant as issueext.
            xml.appendWithTagName(searchKey, "seriesid")
            xml.appendWithTagName(issue, "issuenr")
            xml.appendWithTagName(variant, "issueext")
            xml.appendWithTagName(variantDescription, "variantdescription")
            xml.appendOpenTag("coverdate")
            xml.appendWithTagName(coverDateYear, "year")
            xml.appendWithTagName(coverDateMonth, "month")
            xml.appendCloseTag("coverdate")
            return xml.toString()
        }
}
