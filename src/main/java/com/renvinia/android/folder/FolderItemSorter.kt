/*
 * Sorts folder items by name or by collectible count and groups name-sorted items into "#" and A
 * to Z sections. sortAndMakeSections sorts ascending first, then places items into buckets in that
 * order, so each section keeps its sorted order. Empty sections are dropped, and the returned flat
 * list is rebuilt from the sections, so items filed under "#" come first even when their sort key
 * would place them later.
 */
package com.renvinia.android.folder

import com.renvinia.AlphaNumComparator

class FolderItemSorter {

    companion object {
        /**
         * One comparator instance is shared by every sort call.
         */
        private val alphaNumComparator = AlphaNumComparator()

        // "#" followed by the letters A to Z
        private val alphabetSectionTitles by lazy {
            val abc = mutableListOf<String>()
            abc.add("#")
            for (chunk in 0 until 26) {
                // 65 is the code of 'A', so chunk 0 gives "A" and chunk 25 gives "Z".
                abc.add((chunk + 65).toChar().toString())
            }
            abc
        }

        private val alphabetSectionMap: MutableMap<String, Int> by lazy {
            val map = mutableMapOf<String, Int>()
            // Gives "#" index 0, "A" 1, up to "Z" 26; lookups are exact, so a lowercase "a" title
            // falls back to "#".
            for ((index, abcChunk) in alphabetSectionTitles.withIndex()) {
                map[abcChunk] = index
            }
            map
        }

        @JvmStatic
        fun sortAlphabetically(
            sortableItems: Collection<FolderItem>,
            isAscending: Boolean,
            useOnlyForDisplayName: Boolean
        ): List<FolderItem> {
            // Descending order swaps the comparator arguments; sortedWith is stable, so items with
            // equal keys keep their input order either way.
            return if (useOnlyForDisplayName) {
                sortableItems.sortedWith(
                    if (isAscending) Comparator { a: FolderItem, b: FolderItem ->
                        alphaNumComparator.compare(a.normalizedDisplayName, b.normalizedDisplayName)
                    } else Comparator { a: FolderItem, b: FolderItem ->
                        alphaNumComparator.compare(b.normalizedDisplayName, a.normalizedDisplayName)
                    }
                )
            } else {
                sortableItems.sortedWith(
                    if (isAscending) Comparator { a: FolderItem, b: FolderItem ->
                        alphaNumComparator.compare(a.normalizedSortName, b.normalizedSortName)
                    } else Comparator { a: FolderItem, b: FolderItem ->
                        alphaNumComparator.compare(b.normalizedSortName, a.normalizedSortName)
                    }
                )
            }
        }

        @JvmStatic
        fun sortAndMakeSections(sortableItems: Collection<FolderItem>, useOnlyForDisplayName: Boolean): FolderItemSectionResult {
            val folderItems = sortAlphabetically(sortableItems, isAscending = true, useOnlyForDisplayName)
            // One bucket per section title, 27 in all, sharing the titles' indices.
            val sectionItems = MutableList(alphabetSectionTitles.size) { mutableListOf<FolderItem>() }

            // Items whose section is not a known title go into the "#" section
            for (item in folderItems) {
                val sectionTitle = if (useOnlyForDisplayName) item.displayNameSection else item.sortNameSection
                // A null title or one outside the map, such as "1" or "é", gives index 0, the "#"
                // section.
                val sectionIndex = alphabetSectionMap[sectionTitle] ?: 0
                sectionItems[sectionIndex].add(item)
            }

            // Keeps only non-empty buckets, pairing each with the title at the same index.
            val folderItemSections = sectionItems.mapIndexedNotNull { index, folderItem ->
                if (folderItem.isNotEmpty()) {
                    Folder.FolderItemSection(alphabetSectionTitles[index], folderItem)
                } else {
                    null
                }
            }

            // Flattens in section order, "#" first, then A to Z.
            val sortedFolderItems = folderItemSections.flatMap { it.folderItems }

            return FolderItemSectionResult(folderItemSections, sortedFolderItems)
        }

        @JvmStatic
        fun sortByQuantity(sortableItems: Collection<FolderItem>, isAscending: Boolean): List<FolderItem> {
            // Ascending puts items with the fewest collectibles first; ties keep input order
            // because the sort is stable.
            return sortableItems.sortedWith(
                if (isAscending) Comparator { a: FolderItem, b: FolderItem ->
                    a.numberOfCollectibles() - b.numberOfCollectibles()
                } else Comparator { a: FolderItem, b: FolderItem ->
                    b.numberOfCollectibles() - a.numberOfCollectibles()
                }
            )
        }
    }
}
