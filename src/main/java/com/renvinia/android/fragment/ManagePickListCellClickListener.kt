package com.renvinia.android.fragment

import android.view.View

import com.renvinia.android.lookupitempicker.ILookupItem

/**
 * Position and item are fixed when built, so a rebound cell needs a new listener; any nonzero
 * classId means edit.
 */
class ManagePickListCellClickListener(private val fragment:ManagePickListFragment, private val position:Int, private val lookupItem: ILookupItem, private val classId:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // One listener class serves both clickable parts of a cell, selected by classId
        when (classId) {
            0 -> fragment.handleItemClick(position, lookupItem, v)
            else -> fragment.handleItemEditClick(position, lookupItem, v)
        }
    }
}
