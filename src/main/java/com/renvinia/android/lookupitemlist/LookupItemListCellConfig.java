/*
 * Defines what a lookup-item list cell must supply: the layout resource to inflate and a factory
 * that builds the view holder for it.
 */
package com.renvinia.android.lookupitemlist;

import android.view.View;

import com.renvinia.android.fragment.LookUpItemListFragment;

public interface LookupItemListCellConfig {
    int getViewHolderLayoutID();
    LookUpItemListFragment.CellViewHolder newViewHolder(LookUpItemListFragment fragment, View view, boolean isSelectable, boolean isMultiSelect);

}
