/*
 * Deletes a lookup item, then flags the edit, saves the result and reloads the list.
 */
package com.renvinia.android.fragment

import com.renvinia.android.lookupitempicker.ILookupItem

internal suspend fun deleteLookUpItem(fragment:ManagePickListFragment, lookUpItem: ILookupItem) {
    fragment.dataSource.deleteLookUpItemAndMarkCollectiblesDirty(lookUpItem)

    fragment.mDidEditData = true
    fragment.saveActivityResult()
    fragment.reloadRecyclerViewData()
}
