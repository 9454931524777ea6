/*
 * Pairs a cell type with an optional instant search result.
 */
package com.renvinia.android.add

import com.renvinia.android.search.InstantSearchResult

data class Cell(
        val cellType: CellType,
        val instantSearchResult: InstantSearchResult?,
)
