/*
 * Swaps in the collectible fetched from the database and rebuilds the edit tabs around it. It then
 * restores the previously shown page, refreshes the menu and title, and records the saved state in
 * the activity result.
 */
package com.renvinia.android.edit

internal class ShowPreviousCollectible(private val activity: EditActivity, private val lastPage: Int) {

    suspend fun execute() {
        activity.currentCollectible = activity.fetchCollectibleFromDatabase()
        activity.currentEditTabs = activity.getEditFragmentsForCollectible(activity.currentCollectible!!)
        activity.adapter.setNewEditTabs(activity.currentEditTabs)
        activity.loadCollectibleInEditFragment()
        val viewPager = activity.viewPager
        // This is deferred through the pager's message queue, so lastPage is set only after the
        // adapter has received the new tabs.
        viewPager.post {
            activity.viewPager.currentItem = lastPage
            activity.coordinatorLayout.invalidate()
        }
        activity.supportInvalidateOptionsMenu()
        activity.viewModel.hasSavedChanges = true
        activity.saveActivityResult()
        activity.updateActionbarTitle()
        activity.temporarilyDisableMenu()
    }
}
