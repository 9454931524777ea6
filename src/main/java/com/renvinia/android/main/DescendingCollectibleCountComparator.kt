/*
 * Sorts series largest-first by comparing the second argument's collectible count against the
 * first's; equal counts return zero.
 */
package com.renvinia.android.main

import com.renvinia.android.folder.FolderItemSeries

import kotlin.comparisons.compareValues

// Orders series by number of collectibles, largest first
internal class DescendingCollectibleCountComparator<T : FolderItemSeries> : Comparator<T> {
    override fun compare(s1: T, s2: T): Int {
        return compareValues(
            s2.collectibleIds.size(),
            s1.collectibleIds.size()
        )
    }
}
