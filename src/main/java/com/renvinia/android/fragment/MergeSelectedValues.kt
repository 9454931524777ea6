/*
 * Merges selected values into one item, then ends action mode and reloads.
 */
package com.renvinia.android.fragment

import com.renvinia.android.lookupitempicker.ILookupItem

internal suspend fun mergeSelectedValues(fragment:ManagePickListFragment, mergeToValue: ILookupItem) {
    // toList hands over a copy of the current selection.
    fragment.dataSource.merge(fragment.selectedValues.toList(), mergeToValue)
    fragment.mDidEditData = true
    fragment.saveActivityResult()

    fragment.actionMode?.finish()
    fragment.actionMode = null
    fragment.reloadRecyclerViewData()
}
