package com.renvinia.android.main

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ThumbGridLayoutManager(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    /**
     * Lays out half a screen height above and below the visible area, so rows just off screen are
     * already bound when scrolling starts.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // Always create extra layout space above and below the current visible area.
        extraLayoutSpace[0] = height / 2 //top
        extraLayoutSpace[1] = height / 2 //bottom
    }

    companion object {
        const val VIEW_TAG_IGNORE: Int = -999
    }
}
