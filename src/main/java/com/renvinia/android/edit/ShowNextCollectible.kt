/*
 * Reloads the edit screen with the collectible fetched from the database. It rebuilds the tabs,
 * options menu and title, and marks changes as saved so the stored activity result reflects them.
 */
package com.renvinia.android.edit

internal class ShowNextCollectible(private val activity: EditActivity, private val lastPage: Int) {

    suspend fun execute() {
        activity.currentCollectible = activity.fetchCollectibleFromDatabase()
        activity.currentEditTabs = activity.getEditFragmentsForCollectible(activity.currentCollectible!!)
        activity.adapter.setNewEditTabs(activity.currentEditTabs)
        activity.loadCollectibleInEditFragment()
        activity.supportInvalidateOptionsMenu()
        val viewPager = activity.viewPager
        // This is posted to run later on the UI thread, after the tab rebuild above, so the page
        // index is applied to the new tabs.
        viewPager.post {
            activity.viewPager.currentItem = lastPage
            activity.coordinatorLayout.invalidate()
        }
        activity.viewModel.hasSavedChanges = true
        activity.saveActivityResult()
        activity.updateActionbarTitle()
        activity.temporarilyDisableMenu()
    }
}
