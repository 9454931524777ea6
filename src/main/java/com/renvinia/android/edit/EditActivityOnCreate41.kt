package com.renvinia.android.edit

import android.os.Bundle
import com.renvinia.android.util.showUdfTabInEditScreen

internal suspend fun EditActivity.loadEditScreen(savedInstanceState: Bundle?) {
        // The UDF tab choice is made only on a fresh start; after recreation the view model keeps
        // the earlier decision.
        if (savedInstanceState == null) {
            val udfDefinitions = database.helper.getUdfDefinitions()
            // The tab shows when the preference asks for it or when any UDF definitions exist.
            viewModel.shouldShowEditUdfFragment = prefs.showUdfTabInEditScreen || udfDefinitions.isNotEmpty()
        }
        // Listener and prefill data are set on every fragment before tabs are built or loaded, so
        // both modes see them.
        for (editFragment in allEditFragments) {
            editFragment.editFragmentListener = editFragmentListener
            editFragment.editPrefillValues = viewModel.editPrefillValues
            editFragment.prefillData = prefillData
        }
        if (viewModel.editMode == EditActivity.EditMode.EDIT) {
            // The non-null assertion expects an EDIT-mode collectible to exist in the database.
            currentCollectible = fetchCollectibleFromDatabase()
            currentEditTabs = getEditFragmentsForCollectible(currentCollectible!!)
            adapter.setNewEditTabs(currentEditTabs)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            updateActionbarTitle()
            // The guard loads the collectible into the fragments only once, so recreation does not
            // overwrite unsaved edits.
            if (!viewModel.didLoadInitially) {
                loadCollectibleInEditFragment()
                viewModel.didLoadInitially = true
            }
        } else if (viewModel.editMode == EditActivity.EditMode.ADD_MANUALLY) {
            for (editFragment in allEditFragments) {
                editFragment.inAddManuallyMode = true
            }
            currentEditTabs = getEditFragmentsForAddIndex(viewModel.addOptionIndex)
            adapter.setNewEditTabs(currentEditTabs)
            updateActionbarTitle()
            viewModel.didLoadInitially = true
        }
        // Without animation, this restores the saved page in every mode, including modes with no
        // tabs set here.
        viewPager.setCurrentItem(viewModel.viewPagerIndex, false)
    }

/**
 * "Save Changes" in the unsaved-changes dialog: the same steps as the save menu item, then the
 * screen closes.
 */
internal suspend fun unsavedOnPositiveButtonClicked(activity: EditActivity) {
    activity.performAsyncPostProcessing()

    activity.saveCurrentEdits()

    activity.viewModel.hasSavedChanges = true
    activity.saveActivityResult()

    activity.finish()
}

internal suspend fun showNextCollectibleBody(activity: EditActivity, currentItem: Int) {
    activity.showCollectibleAtCurrentIndex(currentItem)
}

internal suspend fun showPreviousCollectibleBody(activity: EditActivity, currentItem: Int) {
    activity.showCollectibleAtCurrentIndex(currentItem)
}

/**
 * Loads the collectible at the view model's index into the tabs, rebuilds the tab list for it and
 * returns to the tab that was open before, as far as the new list has it.
 */
private suspend fun EditActivity.showCollectibleAtCurrentIndex(currentItem: Int) {
    currentCollectible = fetchCollectibleFromDatabase()

    val collectible = currentCollectible ?: return

    currentEditTabs = getEditFragmentsForCollectible(collectible)
    adapter.setNewEditTabs(currentEditTabs)

    loadCollectibleInEditFragment()

    if (currentItem < currentEditTabs.size) {
        viewPager.setCurrentItem(currentItem, false)
    }

    supportInvalidateOptionsMenu()
    // The result now names the collectible shown, so the caller refreshes the right one.
    saveActivityResult()
    updateActionbarTitle()
    // The menu stays hidden for a second after a move, so fast repeated taps cannot step on.
    temporarilyDisableMenu()
}
