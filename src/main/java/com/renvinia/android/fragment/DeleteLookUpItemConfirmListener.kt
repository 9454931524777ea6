/*
 * Handles a dialog's positive button by deleting one lookup item in a coroutine.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.lifecycleScope

import com.renvinia.android.lookupitempicker.ILookupItem

import kotlinx.coroutines.launch

class DeleteLookUpItemConfirmListener(private val managePickListFragment: ManagePickListFragment, private val lookUpItem: ILookupItem): ThreeButtonDialogFragment.OnPositiveButtonClickListener() {

    override fun onPositiveButtonClicked(dialog: ThreeButtonDialogFragment) {
	    // Runs in the fragment's lifecycleScope, so destroying the fragment cancels an unfinished
	    // deletion.
	    managePickListFragment.lifecycleScope.launch {
		    deleteLookUpItem(managePickListFragment, lookUpItem)
	    }
    }
}
