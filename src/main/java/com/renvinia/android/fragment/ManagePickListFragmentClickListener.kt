package com.renvinia.android.fragment

import android.view.View

/**
 * Any classId other than 0 or 1 falls through to deleting the selected items.
 */
class ManagePickListFragmentClickListener(private val fragment:ManagePickListFragment, private val classId:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // One listener class serves several of the fragment's buttons, selected by classId
        when (classId) {
            0 -> fragment.addNewItem()
            1 -> fragment.onMergeClick()
            else -> fragment.onDeleteSelectedClick()
        }
    }
}
