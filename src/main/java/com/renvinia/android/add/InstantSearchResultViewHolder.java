/*
 * Plain RecyclerView holder that only wraps the given item view, binding nothing.
 */
package com.renvinia.android.add;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InstantSearchResultViewHolder extends RecyclerView.ViewHolder {

    public InstantSearchResultViewHolder(View view) {
        super(view);
    }
}
