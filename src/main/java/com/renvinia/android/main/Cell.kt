/*
 * Holds one cell's type together with an optional section letter, series and none-folder series.
 */
package com.renvinia.android.main

import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.android.folder.NoneFolderItemSeries

data class Cell(
        val cellType: CellType,
        val sectionLetter: String?,
        val seriesData: FolderItemSeries?,
        val noneFolderItemSeries: NoneFolderItemSeries?
)
