package com.renvinia.android.add;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that lays out one extra screen height above and below the visible rows, so covers
 * of the next rows are loaded before they scroll into view.
 */
public final class PreloadingLinearLayoutManager extends LinearLayoutManager {
    public PreloadingLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        // Index 0 is the extra space before the visible rows and index 1 the space after. Both are
        // set to one full list height, overriding what super computed.
        extraLayoutSpace[0] = getHeight();
        extraLayoutSpace[1] = getHeight();
    }
}
