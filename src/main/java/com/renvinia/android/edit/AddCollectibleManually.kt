/*
 * Adds a blank collectible from the edit screen, but sends free-mode users who have reached the
 * collectible cap to the purchase screen instead. The database can also refuse the insert with a
 * limit exception, which leads to the same screen. On success, the new record is marked dirty,
 * saved, given the current collection's sub-collection and saved again. Then a snackbar message is
 * set, an analytics event is logged and the activity result is stored before the screen finishes.
 */
package com.renvinia.android.edit

import android.content.Intent

import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.iap.License

internal class AddCollectibleManually(
    private val license: License,
    private val activity: EditActivity
) {

    suspend fun execute() {
        if (license.isInFreeMode) {

            val numberOfCollectiblesInDB = activity.database.helper.getTotalNumberOfCollectibles()
            // The check uses >=, so reaching the cap already blocks: with a cap of 20 and 20
            // collectibles stored, the purchase screen opens.
            if (numberOfCollectiblesInDB >= activity.appConstants.freeModeMaxCollectibles) {


                val intent = Intent(activity, activity.appConstants.iapActivityClass)
                // Request code for the in-app purchase screen
                activity.startActivityForResult(intent, 3813)

                return
            }
        }

        val collectible = try {
            activity.database.insertNewCollectible()
        } catch (e: DatabaseHelper.DatabaseLimitException) {
            // The database limit refuses the insert: the purchase screen opens instead.
            activity.startActivityForResult(Intent(activity, activity.appConstants.iapActivityClass), 3813)
            return
        }
        // A null insert result skips this setup, and the message below then depends on whatever
        // currentCollectible already holds.
        collectible?.let {
            activity.currentCollectible = it
            activity.currentCollectible?.isDirty = true
            activity.saveCurrentEdits()

            activity.viewModel.lastAddedCollectibleID = collectible.id

            activity.currentCollectible?.setSubCollection(activity.database.helper.getSubCollectionForHash(activity.prefs.currentCollectionHash))

            activity.database.helper.saveCollectibleChanges(collectible)
        }

        activity.viewModel.snackBarMessage = activity.currentCollectible?.let { activity.getNameForCollectible(it) + " added" } ?: ("Error while adding " + activity.appConstants.collNameLowerCaseForCount(1))
        AnalyticsHelper.logEvent("add_manually", null)

        activity.saveActivityResult()
        activity.finish()
    }
}
