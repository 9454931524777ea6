/*
 * Builds picker rows that show a lookup item's raw sort name: getNewViewHolder inflates the row,
 * and the fragment later calls bind with a position into its filtered values.
 */
package com.renvinia.android.lookupitempicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.entity.LookUpItem

class SortNameLookUpItemCellProvider : LookUpItemPickerFragment.LookUpItemCellProvider {

  private class LookUpItemViewHolderSortName(view: View) : LookUpItemPickerFragment.LookUpItemViewHolder(view) {
    val sortNameTextView: TextView = view.findViewById(R.id.sortNameTextView)

    override fun bind(index: Int, lookUpItemPickerFragment: LookUpItemPickerFragment) {
      super.bind(index, lookUpItemPickerFragment)

      // The index points into the filtered list, not the full one, and the cast requires every
      // filtered entry to be a LookUpItem.
      val item = lookUpItemPickerFragment.getFilteredValues()[index] as LookUpItem
      sortNameTextView.text = item.rawSortName
    }
  }

  override fun getNewViewHolder(parent: ViewGroup): LookUpItemPickerFragment.LookUpItemViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Passing false leaves attaching to the caller; parent only supplies the layout params.
    return LookUpItemViewHolderSortName(inflater.inflate(R.layout.lookupitempicker_listitem_sortname, parent, false))
  }

}
