/*
 * Sends a view click to one of four handlers chosen by classId, so one listener class can serve
 * several buttons.
 */
package com.renvinia.android.manageudf

import android.view.View

class ManageUdfDefinitionsClickListener(
    private val activity: ManageUdfDefinitionsActivity,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any classId other than 0, 1 or 2 goes to the delete handler.
        when (classId) {
            0 -> activity.onAddClicked(view)
            1 -> activity.onCreateUdfClicked(view)
            2 -> UdfDefinitionAdapter.onEditClicked(activity, view)
            else -> UdfDefinitionAdapter.onDeleteClicked(activity, view)
        }
    }
}
