/*
 * Turns a comic detail XML string into one immutable ParsedComic record. A VTD navigator is moved
 * to the comiclist/comic element, and every field is then read by a path relative to that element.
 * Creators and characters are parsed from a bookmark taken at the comic element, and the key
 * status is resolved through Key. When navigation fails the result is null instead of a partly
 * filled record.
 */
package com.renvinia.android.add

import com.renvinia.android.enums.Key
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.VTDHelpKt
import com.ximpleware.BookMark
import java.math.BigDecimal

/**
 * Only comicId and key are non-null among the reference fields, and the six date parts are 0 when
 * their value is absent.
 */
internal data class ParsedComic(
    val comicId: String,
    val seriesTitle: String?,
    val issueNumber: String?,
    val variant: String?,
    val publisher: String?,
    val variantDescription: String?,
    val releaseDateYear: Int,
    val releaseDateMonth: Int,
    val releaseDateDay: Int,
    val coverDateYear: Int,
    val coverDateMonth: Int,
    val coverDateDay: Int,
    val coverPrice: BigDecimal?,
    val key: Key,
    val keyReason: String?,
    val creators: List<ParsedCreator>,
    val characters: List<ParsedCharacter>,
    val plot: String?,
    val coverFrontLargeUrl: String?,
    val previewArtUrl: String?,
    val coverBackLargeUrl: String?,
) {
    companion object {
        /**
         * Returns null only when no navigator is produced or the comiclist/comic path is not
         * found; otherwise each field falls back on its own and a record is always built.
         */
        fun getParsedComicFromDetailXml(detailXml: String): ParsedComic? {
            val nav = VTDHelp.navigatorInRootForXMLString(detailXml)
            // navigateToPath positions nav on the comic element, which every later relative path
            // such as "issuenr" depends on.
            if (nav != null && VTDHelpKt.navigateToPath(nav, "comiclist/comic")) {
                // Taken before any field is read, so the bookmark records the comic element itself
                // for the creator and character parsers.
                val bookMark = BookMark(nav)
                // Falls back to an empty string so the non-null comicId field can still be filled.
                val comicId: String = VTDHelpKt.getStringForPath(nav, "bpcomicid") ?: ""
                val seriesTitle: String? = VTDHelpKt.getStringForPath(nav, "mainsection/series/displayname")
                val issueNumber: String? = VTDHelpKt.getStringForPath(nav, "issuenr")
                val variant: String? = VTDHelpKt.getStringForPath(nav, "issueext")
                val publisher: String? = VTDHelpKt.getStringForPath(nav, "publisher/displayname")
                val variantDescription: String? = VTDHelpKt.getStringForPath(nav, "edition/displayname")
                // Year is read from its displayname child while month and day are read directly,
                // so a release date with only a year gives month 0 and day 0.
                val releaseDateYear = VTDHelpKt.getIntForPath(nav, "releasedate/year/displayname") ?: 0
                val releaseDateMonth = VTDHelpKt.getIntForPath(nav, "releasedate/month") ?: 0
                val releaseDateDay = VTDHelpKt.getIntForPath(nav, "releasedate/day") ?: 0
                val coverDateYear = VTDHelpKt.getIntForPath(nav, "publicationdate/year/displayname") ?: 0
                val coverDateMonth = VTDHelpKt.getIntForPath(nav, "publicationdate/month") ?: 0
                val coverDateDay = VTDHelpKt.getIntForPath(nav, "publicationdate/day") ?: 0
                val coverPrice: BigDecimal? = VTDHelp.decimalValueForTag(nav, "coverprice")
                // The listid attribute of the iskeycomic child is mapped to a Key value by
                // Key.getKeyForIdentifier.
                val key = Key.getKeyForIdentifier(VTDHelp.attributeIntForNameAtChild(nav, "iskeycomic", "listid"))
                val keyReason: String? = VTDHelpKt.getStringForPath(nav, "keycomicreason")
                val creators = ParsedCreator.getParsedCreatorsFor(bookMark)
                val characters = ParsedCharacter.getParsedCharactersFor(bookMark)
                val plot: String? = VTDHelpKt.getStringForPath(nav, "mainsection/plot")
                val coverFrontLargeUrl: String? = VTDHelpKt.getStringForPath(nav, "coverfront")
                val previewArtUrl: String? = VTDHelpKt.getStringForPath(nav, "previewart")
                val coverBackLargeUrl: String? = VTDHelpKt.getStringForPath(nav, "coverback")

                return ParsedComic(
                    comicId,
                    seriesTitle,
                    issueNumber,
                    variant,
                    publisher,
                    variantDescription,
                    releaseDateYear,
                    releaseDateMonth,
                    releaseDateDay,
                    coverDateYear,
                    coverDateMonth,
                    coverDateDay,
                    coverPrice,
                    key,
                    keyReason,
                    creators,
                    characters,
                    plot,
                    coverFrontLargeUrl,
                    previewArtUrl,
                    coverBackLargeUrl
                )
            } else {
                // Reached when the XML gives no navigator or has no comiclist/comic element.
                return null
            }
        }
    }
}
