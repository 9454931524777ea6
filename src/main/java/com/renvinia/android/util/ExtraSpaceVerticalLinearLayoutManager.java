/*
 * Vertical LinearLayoutManager that lays out an extra half of its height above and below the
 * visible area, so nearby items are built before they scroll into view.
 */
package com.renvinia.android.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ExtraSpaceVerticalLinearLayoutManager extends LinearLayoutManager {
    public ExtraSpaceVerticalLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);

        // Integer division rounds down: a height of 1501 px gives 750 px of extra layout at the
        // top and at the bottom.
        extraLayoutSpace[0] = this.getHeight() / 2;
        extraLayoutSpace[1] = this.getHeight() / 2;
    }
}
