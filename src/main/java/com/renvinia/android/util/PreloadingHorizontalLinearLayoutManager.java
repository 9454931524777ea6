/*
 * LinearLayoutManager that lays out one extra view-width of items beyond both edges, so
 * neighbouring items are ready before they scroll into view.
 */
package com.renvinia.android.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PreloadingHorizontalLinearLayoutManager extends LinearLayoutManager {
    public PreloadingHorizontalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        // Index 0 is the extra space at the start and index 1 the extra space at the end; a
        // 1080-pixel-wide list lays out 1080 pixels past each edge.
        extraLayoutSpace[0] = getWidth();
        extraLayoutSpace[1] = getWidth();
    }
}
