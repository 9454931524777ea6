package com.renvinia.android.edit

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
