/*
 * Holds one comic variant read from XML with the VTD navigator. parseVariantResultListBookMark
 * reads each "variant" element in turn through VTDHelp and VTDHelpKt lookups. Missing text becomes
 * "" and missing issue-date parts become 0. Series title, id, publisher and the new-series flag
 * come from the caller and are copied into every result. The navigator cursor is put back after
 * each variant and again at the end, so the caller's position is kept.
 */
package com.renvinia.android.add

import com.renvinia.android.enums.Key
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.ximpleware.BookMark

data class VariantResult(
    val clzId: String,
    val issueNumber: String,
    val issueExtension: String,
    val thumbUrl: String,
    val coverMedium2xUrl: String,
    val coverFrontLargeUrl: String,
    val releaseDate: VTDHelp.ParsedDate,
    val variantDescription: String,
    val key: Key,
    val seriesTitle: String,
    val isNewSeries: Boolean,
    val seriesId: String,
    val coverMedium2x: String,
    val coverLargeUrl: String,
    val coverDateYear: Int,
    val coverDateMonth: Int,
    val coverDateDay: Int,
    val barcode: String,
    val publisher: String,
    val keyReason: String,
    val numberOfCreators: Int,
    val coverPrice: String,
) {
    val fullIssueNumber: String

    /**
     * Example: issueNumber "12" and issueExtension "A" give "#12A". If both are empty, the result
     * is just "#".
     */
    init {
        fullIssueNumber = "#${issueNumber}${issueExtension}"
    }

    companion object {
        // The id has the form "a|b|..."; the second part is the CLZ id.
        private fun parseClzId(string: String?): String {
            // The pipe is escaped because a bare | is regex alternation. Null input gives a null
            // list, which becomes an empty list below.
            val list = string?.split("\\|".toRegex())

            val filteredList = list?.let {
                // Drops trailing empty parts. For example, "a|b||" splits to [a, b, "", ""], the
                // last non-empty index is 1, and subList(0, 2) keeps [a, b]. If every part is
                // empty, the list becomes empty.
                val lastIndex = list.indexOfLast { it.isNotEmpty() }
                if (lastIndex == -1) listOf() else it.subList(0, lastIndex + 1)
            } ?: emptyList()

            // Input with fewer than two kept parts, such as "abc" or null, yields "".
            if (filteredList.size > 1) {
                return filteredList[1]
            }

            return ""
        }

        fun parseVariantResultListBookMark(bookMark: BookMark, seriesTitle: String, isNewSeries: Boolean, seriesId: String, publisher: String): List<VariantResult> {
            val variantResultList = mutableListOf<VariantResult>()

            val vn = bookMark.nav
            // The body runs once for each element the navigator visits, until
            // VTDHelp.toNextSibling returns false. If VTDHelp.toFC returns false, the list stays
            // empty.
            if (VTDHelp.toFC(vn, "variant")) {
                do {
                    // Records the variant element's position before the tag lookups below.
                    // setCursorPosition at the end of the body returns there, so toNextSibling
                    // steps from the variant element itself.
                    val variantBook = BookMark(vn)
                    val clzId = parseClzId(VTDHelp.textForTag(vn, "id"))
                    val issueNumber = VTDHelp.textForTag(vn, "issuenr") ?: ""
                    val issueExtension = VTDHelp.textForTag(vn, "issueext") ?: ""
                    val thumbUrl = VTDHelp.textForTag(vn, "thumb") ?: ""
                    val coverMedium2xUrl = VTDHelp.textForTag(vn, "covermedium2x") ?: ""
                    val coverFrontLargeUrl = VTDHelp.textForTag(vn, "coverlarge") ?: ""
                    val releaseDate = VTDHelp.parseConnectSyncDateForTag(vn, "releasedate")
                    val variantDescription = VTDHelp.textForTag(vn, "issueedition") ?: ""
                    // The key comes from the listid attribute on the iskeycomic child.
                    val key = Key.getKeyForIdentifier(VTDHelp.attributeIntForNameAtChild(vn, "iskeycomic", "listid"))

                    val coverMedium2x = VTDHelpKt.getStringForPath(vn, "covermedium2x") ?: ""
                    val coverLargeUrl = VTDHelpKt.getStringForPath(vn, "coverlarge") ?: ""
                    val coverDateYear = VTDHelpKt.getIntForPath(vn, "issuedate/year") ?: 0
                    val coverDateMonth = VTDHelpKt.getIntForPath(vn, "issuedate/month") ?: 0
                    val coverDateDay = VTDHelpKt.getIntForPath(vn, "issuedate/day") ?: 0
                    val barcode = VTDHelpKt.getStringForPath(vn, "barcode") ?: ""
                    val keyReason = VTDHelpKt.getStringForPath(vn, "keycomicreason") ?: ""
                    // Unlike the path lookups, this value has no null fallback here.
                    val numberOfCreators = VTDHelp.intForTag(vn, "nrcredits")
                    val coverPrice = VTDHelpKt.getStringForPath(vn, "coverprice") ?: ""
                    variantResultList.add(VariantResult(clzId, issueNumber, issueExtension, thumbUrl, coverMedium2xUrl, coverFrontLargeUrl, releaseDate, variantDescription, key, seriesTitle, isNewSeries, seriesId, coverMedium2x, coverLargeUrl, coverDateYear, coverDateMonth, coverDateDay, barcode, publisher, keyReason, numberOfCreators, coverPrice))
                    variantBook.setCursorPosition()
                } while (VTDHelp.toNextSibling(vn))
            }

            // Puts the shared navigator back at the caller's bookmark before returning the list.
            bookMark.setCursorPosition()

            return variantResultList
        }
    }
}
