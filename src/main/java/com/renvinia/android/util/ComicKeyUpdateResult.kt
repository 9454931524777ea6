/*
 * Holds one comic's key status before and after an update, and can order a batch of such results
 * or write one result as XML. sortResults splits the batch into buckets by old and new key, sorts
 * each bucket with a shared two-level comparator, and joins the buckets in a fixed order.
 * exportToXml writes the fields as child elements of one update element, using a serializer that
 * the caller owns.
 */
package com.renvinia.android.util

import com.renvinia.AlphaNumComparator
import org.apache.commons.collections4.comparators.ComparatorChain
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import org.xmlpull.v1.XmlSerializer

/**
 * Every field except collectionStatus has a default. The string fields are nullable, and a null is
 * written to XML as empty text.
 */
class ComicKeyUpdateResult(
    val comicId: Int = 0,
    val seriesTitle: String? = "",
    val seriesSortTitle: String? = "",
    val fullIssueNumber: String? = "",
    val collectionStatus: CollectionStatus,
    val oldKey: Key = Key.NO,
    val oldKeyReason: String? = "",
    val oldKeyCategories: List<String> = emptyList(),
    val newKey: Key = Key.NO,
    val newKeyReason: String? = "",
    val newKeyCategories: List<String> = emptyList(),
) {
    companion object {
        private val alphaNumComparator = AlphaNumComparator()
        /**
         * Orders by seriesSortTitle, and only on a tie by fullIssueNumber, using the alphanumeric
         * comparator for both. For example, two issues of the same series are ordered by issue
         * number.
         */
        private val comparatorChain = ComparatorChain<ComicKeyUpdateResult>().apply {
            addComparator { o1, o2 -> alphaNumComparator.compare(o1.seriesSortTitle, o2.seriesSortTitle) }
            addComparator { o1, o2 -> alphaNumComparator.compare(o1.fullIssueNumber, o2.fullIssueNumber) }
        }

        // Groups the results by old/new key combination in a fixed order; each group is sorted by series and issue number.
        fun sortResults(list: List<ComicKeyUpdateResult>): List<ComicKeyUpdateResult> {
            val finalSortedList = mutableListOf<ComicKeyUpdateResult>()
            // Copying into a set lets each filter below remove its matches, so each later filter
            // sees only what the earlier ones left. The class declares no equals, so the set
            // collapses only repeated references to the same instance.
            val newList = list.mapTo(mutableSetOf()) { it }

            val lostMajorList = newList.filter { fata -> fata.oldKey == Key.NO && fata.newKey == Key.MAJOR }
            newList.removeAll(lostMajorList.toSet())
            val upgradedToMajorList = newList.filter { fata -> fata.oldKey == Key.MINOR && fata.newKey == Key.MAJOR }
            newList.removeAll(upgradedToMajorList.toSet())
            val lostMinorList = newList.filter { fata -> fata.oldKey == Key.NO && fata.newKey == Key.MINOR }
            newList.removeAll(lostMinorList.toSet())
            val demotedToNoKeyList = newList.filter { fata -> fata.oldKey == Key.MAJOR && fata.newKey == Key.NO }
            newList.removeAll(demotedToNoKeyList.toSet())
            val downgradedToMinorList = newList.filter { fata -> fata.oldKey == Key.MAJOR && fata.newKey == Key.MINOR }
            newList.removeAll(downgradedToMinorList.toSet())
            val downgradedMinorToNoKeyList = newList.filter { fata -> fata.oldKey == Key.MINOR && fata.newKey == Key.NO }
            newList.removeAll(downgradedMinorToNoKeyList.toSet())
            // Only newKey is tested here. NO to MAJOR and MINOR to MAJOR were already taken, so
            // any other result with newKey MAJOR, such as MAJOR to MAJOR, lands in this bucket.
            val gainedKeysList = newList.filter { fata -> fata.newKey == Key.MAJOR }
            newList.removeAll(gainedKeysList.toSet())
            // MINOR to MINOR also ends up here, because the earlier MINOR filters required oldKey
            // NO or MAJOR.
            val gainedMinorKeysList = newList.filter { fata -> fata.newKey == Key.MINOR }
            newList.removeAll(gainedMinorKeysList)
            // Whatever is left, such as NO to NO, goes into this last bucket.
            val remainingList = newList.toList()
            newList.removeAll(remainingList.toSet())

            // The order of these lines sets the order of the groups in the output, while the
            // comparator chain orders results within each group.
            finalSortedList.addAll(lostMajorList.sortedWith(comparatorChain))
            finalSortedList.addAll(upgradedToMajorList.sortedWith(comparatorChain))
            finalSortedList.addAll(lostMinorList.sortedWith(comparatorChain))
            finalSortedList.addAll(demotedToNoKeyList.sortedWith(comparatorChain))
            finalSortedList.addAll(downgradedToMinorList.sortedWith(comparatorChain))
            finalSortedList.addAll(downgradedMinorToNoKeyList.sortedWith(comparatorChain))
            finalSortedList.addAll(gainedKeysList.sortedWith(comparatorChain))
            finalSortedList.addAll(gainedMinorKeysList.sortedWith(comparatorChain))
            finalSortedList.addAll(remainingList.sortedWith(comparatorChain))

            return finalSortedList
        }
    }

    /**
     * Writes the scalar fields first, then the old key data, then the new key data.
     * collectionStatus is written as its code and each key as its identifier.
     */
    fun exportToXml(serializer: XmlSerializer) {
        serializer.element(name = "update") {
            serializer.element(name = "comicid", text = this@ComicKeyUpdateResult.comicId.toString())
            serializer.element(name = "seriestitle", text = this@ComicKeyUpdateResult.seriesTitle ?: "")
            serializer.element(name = "seriessorttitle", text = this@ComicKeyUpdateResult.seriesSortTitle ?: "")
            serializer.element(name = "issuenumber", text = this@ComicKeyUpdateResult.fullIssueNumber ?: "")
            serializer.element(name = "collectionstatus", text = this@ComicKeyUpdateResult.collectionStatus.code.toString())

            serializer.element(name = "oldkey", text = this@ComicKeyUpdateResult.oldKey.identifier.toString())
            serializer.element(name = "oldkeyreason", text = this@ComicKeyUpdateResult.oldKeyReason ?: "")
            // This wrapper call is made even when the list is empty, and then it has no category
            // children.
            serializer.element(name = "oldkeycategories") {
                this@ComicKeyUpdateResult.oldKeyCategories.forEach {
                    serializer.element(name = "oldkeycategory", text = it)
                }
            }

            serializer.element(name = "newkey", text = this@ComicKeyUpdateResult.newKey.identifier.toString())
            serializer.element(name = "newkeyreason", text = this@ComicKeyUpdateResult.newKeyReason ?: "")
            serializer.element(name = "newkeycategories") {
                this@ComicKeyUpdateResult.newKeyCategories.forEach {
                    serializer.element(name = "newkeycategory", text = it)
                }
            }
        }
    }

}
