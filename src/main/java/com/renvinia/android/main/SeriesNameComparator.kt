/*
 * Orders series by comparing their _generatedSortName values with one AlphaNumComparator that is
 * created per instance and reused for every comparison.
 */
package com.renvinia.android.main

import com.renvinia.AlphaNumComparator
import com.renvinia.android.folder.FolderItemSeries

internal class SeriesNameComparator : Comparator<FolderItemSeries> {

    private val alphaNumComparator = AlphaNumComparator()

    override fun compare(s1: FolderItemSeries, s2: FolderItemSeries): Int {
        return alphaNumComparator.compare(s1._generatedSortName, s2._generatedSortName)
    }

}
