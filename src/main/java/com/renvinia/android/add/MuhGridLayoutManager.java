package com.renvinia.android.add;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that lays out rows beyond the visible area so they are ready before they
 * scroll in.
 */
final class MuhGridLayoutManager extends GridLayoutManager {
  public MuhGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override
  public void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
    super.calculateExtraLayoutSpace(state, extraLayoutSpace);
    // Lay out half a view height of extra items before and after the visible area
    extraLayoutSpace[0] = this.getHeight() / 2;
    extraLayoutSpace[1] = this.getHeight() / 2;
  }
}
