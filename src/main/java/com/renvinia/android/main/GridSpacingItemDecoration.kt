package com.renvinia.android.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing as the gaps. The first headerNum items are headers that span the
 * grid and get no spacing.
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean, private val headerNum: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Positions count from the first item after the headers.
        val position = parent.getChildAdapterPosition(view) - headerNum

        // Headers, and a view with no adapter position (-1), get no spacing.
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val column = position % spanCount

        if (includeEdge) {
            // For example, 3 columns and 6 px spacing give the left edges 6, 4 and 2 px and the
            // right edges 2, 4 and 6 px, so every gap and both outer edges are 6 px wide.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // For example, 3 columns and 6 px spacing give left 0, 2 and 4 px and right 4, 2 and 0
            // px, so every gap is 6 px and the outer edges are 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount

            // No top gap above the first row.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
