/*
 * A grid layout manager that makes RecyclerView lay out extra rows beyond the visible area, half
 * the view height on each side.
 */
package com.renvinia.android.add;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class MyGridLayoutManager extends GridLayoutManager {
  public MyGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  @Override
  public void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
    super.calculateExtraLayoutSpace(state, extraLayoutSpace);

    // The default extra space from super is overwritten, so a 1000px-tall list always prepares
    // 500px before and 500px after.
    extraLayoutSpace[0] = getHeight()/2;
    extraLayoutSpace[1] = getHeight()/2;
  }
}
