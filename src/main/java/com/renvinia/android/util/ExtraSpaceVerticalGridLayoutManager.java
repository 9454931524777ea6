/*
 * Vertical GridLayoutManager with a given span count that lays out an extra half of its height
 * above and below the visible area, so nearby rows exist before they scroll in.
 */
package com.renvinia.android.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ExtraSpaceVerticalGridLayoutManager extends GridLayoutManager {
    public ExtraSpaceVerticalGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);

        // Overrides super's values; a 2000 px tall list gets 1000 px of extra layout on each side.
        extraLayoutSpace[0] = this.getHeight() / 2;
        extraLayoutSpace[1] = this.getHeight() / 2;
    }
}
