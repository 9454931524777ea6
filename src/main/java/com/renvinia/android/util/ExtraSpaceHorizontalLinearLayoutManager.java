/*
 * Horizontal LinearLayoutManager that lays out an extra half of its width beyond each edge, so
 * items just off screen are built before they scroll in.
 */
package com.renvinia.android.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ExtraSpaceHorizontalLinearLayoutManager extends LinearLayoutManager {
    public ExtraSpaceHorizontalLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);

        // Replaces whatever super computed; at 1080 px wide, 540 px of extra space is added at
        // both the start and the end.
        extraLayoutSpace[0] = this.getWidth() / 2;
        extraLayoutSpace[1] = this.getWidth() / 2;
    }
}
