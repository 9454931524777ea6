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
