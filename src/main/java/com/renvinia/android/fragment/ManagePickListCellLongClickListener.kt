/*
 * Forwards a cell's long press, position and item to the fragment.
 */
package com.renvinia.android.fragment

import android.view.View

import com.renvinia.android.lookupitempicker.ILookupItem

class ManagePickListCellLongClickListener(private val fragment:ManagePickListFragment, private val position:Int, private val lookupItem: ILookupItem):View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        fragment.handleItemLongClick(position, lookupItem, v)
        // Returning true consumes the long press, so no ordinary click follows.
        return true
    }
}
