/*
 * Click listener tied to one UdfDefinitionBase item, which it passes with the clicked view to the
 * adapter.
 */
package com.renvinia.android.manageudf

import android.view.View
import com.renvinia.android.entity.UdfDefinitionBase

class UdfDefinitionClickListener(
    private val activity: ManageUdfDefinitionsActivity,
    private val base: UdfDefinitionBase,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A classId of 0 goes to the item-click handler, and any other value goes to the
        // long-click handler.
        when (classId) {
            0 -> UdfDefinitionAdapter.onItemClicked(activity, base, view)
            else -> UdfDefinitionAdapter.onItemLongClicked(activity, base, view)
        }
    }
}
