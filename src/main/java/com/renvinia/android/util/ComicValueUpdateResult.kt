/*
 * Converts comic value change records to and from an XML report and sums their values. Each record
 * writes itself as one update element, and the static exporter wraps all of them with a meta
 * block, which holds a format version and creation time, and a block of collection totals. The
 * importer walks the same layout with VTDHelp, restoring a bookmark after each section or update
 * so that the next lookup starts from a known element. Comparators and quantity-weighted totals
 * serve callers that rank or summarise the list.
 */
package com.renvinia.android.util

import android.util.Xml
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.SlabLabel
import com.ximpleware.BookMark
import java.math.BigDecimal
import java.util.Comparator
import java.util.Date
import org.xmlpull.v1.XmlSerializer

/**
 * Holds one comic's value before and after a price update, together with the catalogue and grading
 * details needed to show it or read it back.
 */
class ComicValueUpdateResult(
    val comicId: Int,
    val collectionStatus: CollectionStatus,
    val oldValue: BigDecimal,
    val newValue: BigDecimal,
    val quantity: Int,
    val issueNumber: String,
    val seriesTitle: String,
    val grade: Grade?,
    val key: Key,
    val covrPriceId: String?,
    val variantDescription: String?,
    val isSlabbed: Boolean,
    val slabLabel: SlabLabel?,
    val covrPriceGrade: String?,
    val covrPriceIsStale: Boolean
) {
    /**
     * Positive when the comic gained value: old 10.00 and new 12.50 give 2.50, and a loss gives a
     * negative result.
     */
    fun getDifference(): BigDecimal {
        return newValue.subtract(oldValue)
    }

    /**
     * Writes one update element onto a serializer that is already inside the updates block, and
     * the child tag names must match the ones importFromXml reads.
     */
    fun exportToXml(serializer: XmlSerializer) {
        serializer.element("update") {
            element("comicid", comicId.toString())
            element("collectionstatus", collectionStatus.getCode().toString())
            element("oldvalue", PriceStringUtils.toDollarString(oldValue))
            element("newvalue", PriceStringUtils.toDollarString(newValue))
            element("quantity", quantity.toString())
            element("issuenumber", issueNumber)
            element("seriestitle", seriesTitle)
            // A missing grade is written as 0, as is a missing slab label below, while nullable
            // strings become empty text and booleans become 1 or 0.
            element("grade", (grade?.identifier ?: 0).toString())
            element("keycode", key.identifier.toString())
            element("covrpriceid", covrPriceId.orEmpty())
            element("variantdescription", variantDescription.orEmpty())
            element("isslabbed", if (isSlabbed) "1" else "0")
            element("slablabel", slabLabel?.id?.toString() ?: "0")
            element("covrpricegrade", covrPriceGrade.orEmpty())
            element("covrpriceisstale", if (covrPriceIsStale) "1" else "0")
        }
    }

    companion object {
        private const val XML_VERSION = 1

        /**
         * Builds the whole report as a string in one pass, and the collection totals come from the
         * caller rather than from the list, so they are written exactly as given.
         */
        @JvmStatic
        fun exportToXml(
            updateResultList: List<ComicValueUpdateResult>,
            oldValue: BigDecimal,
            newValue: BigDecimal
        ): String {
            val serializer = Xml.newSerializer()
            return serializer.document {
                element("comicvalueupdatereport") {
                    element("meta") {
                        element("version", XML_VERSION.toString())
                        // Milliseconds since the epoch, which importFromXml turns back into a
                        // Date.
                        element("timestamp", Date().time.toString())
                    }
                    element("collectiontotals") {
                        // Plain notation keeps the totals out of exponent form, unlike per-comic
                        // values, which go through the dollar formatter.
                        element("old", oldValue.toPlainString())
                        element("new", newValue.toPlainString())
                    }
                    element("updates") {
                        for (updateResult in updateResultList) {
                            updateResult.exportToXml(this)
                        }
                    }
                }
            }
        }

        /**
         * Comparing rhs to lhs sorts the largest gain first, so differences of 5 and -2 order as 5
         * then -2.
         */
        val comparatorDifferenceDesc: Comparator<ComicValueUpdateResult> =
            Comparator { lhs, rhs -> rhs.getDifference().compareTo(lhs.getDifference()) }

        val comparatorValueDesc: Comparator<ComicValueUpdateResult> =
            Comparator { lhs, rhs -> rhs.newValue.compareTo(lhs.newValue) }

        /**
         * Returns an empty set with zero totals and the current time if the string yields no root
         * bookmark, and any absent section keeps those defaults.
         */
        fun importFromXml(xml: String): ComicValueUpdateResultSet {
            val results = ArrayList<ComicValueUpdateResult>()

            var timestamp: Date = Date()
            var totalBudgetOld = BigDecimal.ZERO
            var totalBudgetNew = BigDecimal.ZERO

            val rootBookmark = VTDHelp.rootBookmarkForXMLString(xml)
                ?: return ComicValueUpdateResultSet(results, totalBudgetOld, totalBudgetNew, timestamp)

            val nav = rootBookmark.nav

            // After each section the cursor goes back to the root element
            if (VTDHelp.toFC(nav, "meta")) {
                val dateTS = VTDHelp.longForTag(nav, "timestamp")
                timestamp = Date(dateTS)
                rootBookmark.setCursorPosition()
            }

            if (VTDHelp.toFC(nav, "collectiontotals")) {
                totalBudgetOld = VTDHelp.decimalValueForTag(nav, "old")
                totalBudgetNew = VTDHelp.decimalValueForTag(nav, "new")
                rootBookmark.setCursorPosition()
            }

            if (VTDHelp.toFC(nav, "updates")) {
                if (VTDHelp.toFC(nav, "update")) {
                    do {
                        // Marks the current update so that, after its child tags are read, the
                        // cursor can return here and toNextSibling can step to the following
                        // update.
                        val bookmark = BookMark(nav)

                        // A null decimal value becomes zero and a null issue number, title or
                        // price id becomes an empty string, while the variant description and
                        // CovrPrice grade are passed through as returned.
                        val comicValueUpdateResult = ComicValueUpdateResult(
                            VTDHelp.intForTag(nav, "comicid"),
                            CollectionStatus.statusForCode(VTDHelp.intForTag(nav, "collectionstatus")),
                            VTDHelp.decimalValueForTag(nav, "oldvalue") ?: BigDecimal.ZERO,
                            VTDHelp.decimalValueForTag(nav, "newvalue") ?: BigDecimal.ZERO,
                            VTDHelp.intForTag(nav, "quantity"),
                            VTDHelp.textForTag(nav, "issuenumber").orEmpty(),
                            VTDHelp.textForTag(nav, "seriestitle").orEmpty(),
                            Grade.getGradeForIdentifier(VTDHelp.intForTag(nav, "grade")),
                            Key.getKeyForIdentifier(VTDHelp.intForTag(nav, "keycode")),
                            VTDHelp.textForTag(nav, "covrpriceid").orEmpty(),
                            VTDHelp.textForTag(nav, "variantdescription"),
                            VTDHelp.boolForTag(nav, "isslabbed"),
                            SlabLabel.getSlabLabelForId(VTDHelp.intForTag(nav, "slablabel")),
                            VTDHelp.textForTag(nav, "covrpricegrade"),
                            VTDHelp.boolForTag(nav, "covrpriceisstale")
                        )

                        results.add(comicValueUpdateResult)

                        bookmark.setCursorPosition()
                    } while (VTDHelp.toNextSibling(nav))
                }
            }

            return ComicValueUpdateResultSet(results, totalBudgetOld, totalBudgetNew, timestamp)
        }

        // Totals count every copy, so each value is added once per unit of quantity
        fun getTotalNewValue(results: List<ComicValueUpdateResult>): BigDecimal {
            // Adds newValue once per copy, so a comic worth 2.50 with quantity 3 adds 7.50, and a
            // quantity of 0 or below adds nothing.
            return results.fold(BigDecimal.ZERO) { acc, next ->
                var total = acc
                (0 until next.quantity).forEach { total = total.add(next.newValue) }
                total
            }
        }

        fun getTotalOldValue(results: List<ComicValueUpdateResult>): BigDecimal {
            return results.fold(BigDecimal.ZERO) { acc, next ->
                var total = acc
                (0 until next.quantity).forEach { total = total.add(next.oldValue) }
                total
            }
        }

        /**
         * The same per-copy sum over getDifference, so it equals total new minus total old for the
         * same list.
         */
        fun getTotalDifference(results: List<ComicValueUpdateResult>): BigDecimal {
            return results.fold(BigDecimal.ZERO) { acc, next ->
                var total = acc
                (0 until next.quantity).forEach { total = total.add(next.getDifference()) }
                total
            }
        }
    }
}
