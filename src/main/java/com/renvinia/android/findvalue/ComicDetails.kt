/*
 * Holds one comic issue's catalogue fields with its CovrPriceData, and renders them as multi-line
 * text: a title line, the price id, then each raw and slabbed value entry.
 */
package com.renvinia.android.findvalue

import com.renvinia.android.enums.Key

data class ComicDetails(
    var coverUrl: String? = null,
    var seriesTitle: String? = null,
    var fullIssueNumber: String? = null,
    var variant: String? = null,
    var barcode: String? = null,
    var coverDate: String? = null,
    var key: Key = Key.NO,
    var keyReason: String? = null,
    var clzId: String? = null,
    var clzSeriesId: String? = null,
    var issueNumber: String? = null,
    var issueExtension: String? = null,
    var issueDateYear: Int = 0,
    var issueDateMonth: Int = 0,
    var issueDateDay: Int = 0,
    var covrPriceData: CovrPriceData = CovrPriceData()
) {
    override fun toString(): String {
        val lines = mutableListOf<String>()
        // Null fields print as the text null, so an empty record starts with "null #null".
        lines.add("${seriesTitle} #${fullIssueNumber}")
        lines.add("covrpriceid: ${covrPriceData.corePriceId}")
        lines.add("---Raw---")
        // Each entry is printed with its own toString; an empty list leaves its header line with
        // nothing under it.
        lines.addAll(covrPriceData.rawValueEntries.map { it.toString() })
        lines.add("---Slabbed---")
        lines.addAll(covrPriceData.slabbedValueEntries.map { it.toString() })
        return lines.joinToString("\n")
    }
}
