/*
 * Saves a collectible's changes through the database helper after a cover upload error.
 */
package com.renvinia.android.service

import com.renvinia.android.entity.Collectible

internal suspend fun CloudSyncService.didReceiveErrorWhileUploadingCover(collectible: Collectible) {
	database.helper.saveCollectibleChanges(collectible, true, false)
}
