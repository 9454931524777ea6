/*
 * Supplies a default cell setup for the lookup item list: it builds the fragment's standard cell
 * view holder from the given flags and reports layout ID 0.
 */
package com.renvinia.android.lookupitemlist;

import android.view.View;

import com.renvinia.android.fragment.LookUpItemListFragment;

public class DefaultLookupItemListCellConfig implements LookupItemListCellConfig {
    @Override
    public LookUpItemListFragment.CellViewHolder newViewHolder(LookUpItemListFragment fragment, View view, boolean isSelectable, boolean isMultiSelect) { return new LookUpItemListFragment.CellViewHolder(fragment, view, isSelectable, isMultiSelect); }
    @Override
    public int getViewHolderLayoutID() { return 0; }
}
