/*
 * Shows each pick-list row with its sort name, using a row layout that has an extra sort-name
 * view. getNewViewHolder inflates that layout into a holder. The holder's bind lets the base
 * holder bind first, then fills the sort-name view from the fragment's filtered values.
 */
package com.renvinia.android.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.lookupitempicker.ILookupItem;

public final class ManagePickListFragmentSortName extends ManagePickListFragment {

   @Override
   public ManagePickListCellViewHolder getNewViewHolder(ViewGroup parent) {
      parent.getClass();
      View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.managepicklists_listitem_sort, parent, false);
      inflate.getClass();
        return new ManagePickListCellViewHolderSortTitle(inflate);
   }

   public final class ManagePickListCellViewHolderSortTitle extends ManagePickListFragment.ManagePickListCellViewHolder {
      private final TextView sortTitleTextView;

   public final TextView getSortTitleTextView() {
      return this.sortTitleTextView;
   }

   public ManagePickListCellViewHolderSortTitle(View view) {
      super(view);
      view.getClass();
         View sortNameView = view.findViewById(R.id.sortname);
         sortNameView.getClass();
      this.sortTitleTextView = (android.widget.TextView)sortNameView;
   }

   @Override
   public void bind(int rowNumber) {
      super.bind(rowNumber);
         // rowNumber indexes the filtered list, not the full one.
         ILookupItem lookupItem = ManagePickListFragmentSortName.this.getFilteredValues().get(rowNumber);
         // Falls back to the display name when the raw sort name is null or empty.
         this.sortTitleTextView.setText((!TextUtils.isEmpty(lookupItem.getRawSortName())) ? lookupItem.getRawSortName() : lookupItem.getDisplayName());
   }
}

}
