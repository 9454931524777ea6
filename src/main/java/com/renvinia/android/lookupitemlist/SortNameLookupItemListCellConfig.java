/*
 * Supplies list cells that show each lookup item's sort name, or its display name when the item
 * has no raw sort name. The config returns the sort-name layout ID and builds holders. Each
 * holder's bind runs the base binding first, then reads the item at the same position from the
 * fragment's filtered values.
 */
package com.renvinia.android.lookupitemlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.entity.LookUpItem;
import com.renvinia.android.fragment.LookUpItemListFragment;

public class SortNameLookupItemListCellConfig implements LookupItemListCellConfig {

    private class SortCellViewHolder extends LookUpItemListFragment.CellViewHolder {
        TextView mSortNameView;

        SortCellViewHolder(LookUpItemListFragment sourceFragment, View view, boolean isSelectionMode, boolean isMultiSelect) {
            super(sourceFragment, view, isSelectionMode, isMultiSelect);
            // Requires the layout from getViewHolderLayoutID to contain a TextView with id
            // sortNameTextView, or bind will fail on a null view.
            mSortNameView = (TextView) view.findViewById(R.id.sortNameTextView);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // The position is an index into the fragment's filtered list, not the full list, so it
            // has to match what the adapter currently shows.
            LookUpItem lookUpItem = getMSourceFragment().getFilteredValues().get(position);

            // A null or empty raw sort name falls back to the display name; for example, a raw
            // sort name of "" shows the display name instead.
            String sortname = TextUtils.isEmpty(lookUpItem.getRawSortName()) ?lookUpItem.getDisplayName() : lookUpItem.getRawSortName();
            mSortNameView.setText(sortname);
        }
    }

    @Override
    public LookUpItemListFragment.CellViewHolder newViewHolder(LookUpItemListFragment fragment, View view, boolean isSelectionMode, boolean isMultiSelect) {
        return new SortCellViewHolder(fragment, view, isSelectionMode ,isMultiSelect);
    }

    @Override
    public int getViewHolderLayoutID() {
        return R.layout.lookupitempicker_listitem_sortname;
    }
}
