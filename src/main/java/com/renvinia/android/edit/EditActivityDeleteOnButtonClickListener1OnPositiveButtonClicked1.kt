/*
 * Saves the collectible to the deleted list before deleting it, then closes the activity.
 */
package com.renvinia.android.edit

internal suspend fun EditActivity.deleteCollectibleAndFinish(collectibleId: Int) {
        database.helper.addToDeleted(database.helper.getCollectible(collectibleId))
        database.helper.deleteCollectible(collectibleId)
        finish()
    }
