/*
 * Holds the outcome of a comic key update (one result per comic plus the old and new counts of
 * minor and major keys) and round-trips it through XML. exportToXml writes a comickeyupdatereport
 * document with meta, keytotals and updates sections, and each update serializes itself into the
 * same serializer. importFromXml walks that layout with a VTD navigator. Before each section it
 * returns to the root bookmark, and within each update it returns to that update's own bookmark.
 */
package com.renvinia.android.util

import android.util.Xml
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import com.ximpleware.BookMark
import java.util.Date
import org.xmlpull.v1.XmlSerializer

/**
 * With every default used, this is an empty result set with all four totals at zero.
 */
class ComicKeyUpdateResultSet(
    val updates: List<ComicKeyUpdateResult> = emptyList(),
    val oldNumMinorKeys: Int = 0,
    val newNumMinorKeys: Int = 0,
    val oldNumMajorKeys: Int = 0,
    val newNumMajorKeys: Int = 0
) {

    fun exportToXml(): String? {
        val s: XmlSerializer = Xml.newSerializer()
        return s.document {
            s.element("comickeyupdatereport") {
                s.element("meta") {
                    s.element("version", "1")
                    // Milliseconds since the epoch at export time, written as decimal text.
                    s.element("timestamp", Date().time.toString())
                }
                s.element("keytotals") {
                    s.element("oldnumminor", oldNumMinorKeys.toString())
                    s.element("newnumminor", newNumMinorKeys.toString())
                    s.element("oldnummajor", oldNumMajorKeys.toString())
                    s.element("newnummajor", newNumMajorKeys.toString())
                }
                s.element("updates") {
                    // Each update appends its own subtree to the shared serializer, so the order
                    // of the list is kept in the output.
                    updates.forEach { update ->
                        update.exportToXml(s)
                    }
                }
            }
        }
    }

    companion object {
        fun importFromXml(xmlString: String): ComicKeyUpdateResultSet {
            val updates = mutableListOf<ComicKeyUpdateResult>()

            var oldNumMinorKeys = 0
            var newNumMinorKeys = 0
            var oldNumMajorKeys = 0
            var newNumMajorKeys = 0

            // If the string does not yield a root bookmark, an empty set with zero totals is
            // returned instead of throwing.
            val rbm = VTDHelp.rootBookmarkForXMLString(xmlString) ?: return ComicKeyUpdateResultSet(updates, 0, 0, 0, 0)
            val vn = rbm.nav
            var dateString = Date()

            if(VTDHelp.toFC(vn, "meta")) {
                dateString =  Date(VTDHelp.longForTag(vn, "timestamp"))
            }
            // Moves the cursor back to the root so the next first-child search starts from the
            // root's children again, not from inside meta.
            rbm.setCursorPosition()

            if(VTDHelp.toFC(vn, "keytotals")) {
                oldNumMinorKeys =  VTDHelp.intForTag(vn, "oldnumminor")
                newNumMinorKeys =  VTDHelp.intForTag(vn, "newnumminor")
                oldNumMajorKeys =  VTDHelp.intForTag(vn, "oldnummajor")
                newNumMajorKeys =  VTDHelp.intForTag(vn, "newnummajor")
            }
            // Resets to the root again; if keytotals is absent, its four totals stay at zero.
            rbm.setCursorPosition()

            if(VTDHelp.toFC(vn, "updates")) {
                if (VTDHelp.toFC(vn, "update")) {
                    do {
                        // Marks the current update element so each descent into nested children
                        // can be undone before the next lookup.
                        val updatePosition = BookMark(vn)
                        val oldKeyCategories = mutableListOf<String>()
                        // Both the container and at least one child must exist; otherwise the list
                        // stays empty. An entry with no text is stored as an empty string.
                        if (VTDHelp.toFC(vn, "oldkeycategories") && VTDHelp.toFC(vn, "oldkeycategory")) {
                            do {
                                val categoryString = VTDHelp.text(vn) ?: ""
                                oldKeyCategories.add(categoryString)
                            } while (VTDHelp.toNextSibling(vn))
                        }
                        // Returns to the update element so newkeycategories is searched among its
                        // direct children.
                        updatePosition.setCursorPosition()

                        val newKeyCategories = mutableListOf<String>()
                        if (VTDHelp.toFC(vn, "newkeycategories") && VTDHelp.toFC(vn, "newkeycategory")) {
                            do {
                                val categoryString = VTDHelp.text(vn) ?: ""
                                newKeyCategories.add(categoryString)
                            } while (VTDHelp.toNextSibling(vn))
                        }
                        updatePosition.setCursorPosition()

                        val comicId = VTDHelp.intForTag(vn, "comicid")
                        val seriesTitle = VTDHelp.textForTag(vn, "seriestitle") ?: ""
                        val seriesSortTitle = VTDHelp.textForTag(vn, "seriessorttitle") ?: ""
                        val issueNumber = VTDHelp.textForTag(vn, "issuenumber") ?: ""
                        // A status code with no match falls back to IN_COLLECTION.
                        val collectionStatus = CollectionStatus.getCollectionStatusForCode(VTDHelp.intForTag(vn, "collectionstatus")) ?: CollectionStatus.IN_COLLECTION
                        val oldKey = Key.getKeyForIdentifier (VTDHelp.intForTag(vn, "oldkey"))
                        val oldKeyReason = VTDHelp.textForTag(vn, "oldkeyreason")
                        val newKey = Key.getKeyForIdentifier (VTDHelp.intForTag(vn, "newkey"))
                        val newKeyReason = VTDHelp.textForTag(vn, "newkeyreason")

                        val update = ComicKeyUpdateResult(comicId,
                            seriesTitle, seriesSortTitle, issueNumber,
                            collectionStatus, oldKey, oldKeyReason,
                            oldKeyCategories, newKey, newKeyReason, newKeyCategories)
                        updates.add(update)

                        // Restores the update element so the sibling step moves to the next
                        // update, not to a sibling of the last child read.
                        updatePosition.setCursorPosition()
                    } while (VTDHelp.toNextSibling(vn))
                }
            }

            return ComicKeyUpdateResultSet(updates, oldNumMinorKeys, newNumMinorKeys, oldNumMajorKeys, newNumMajorKeys)
        }
    }

}
