/*
 * When the front cover is cleared or replaced, a Comic collectible has its preview-cover flag set
 * to false, and other collectibles are left unchanged.
 */
package com.renvinia.android.edit

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import kotlinx.coroutines.runBlocking

class EditComicCoversFragment : EditCollectibleCoversFragment() {
	override fun didClearFrontCover() {
		// Blocks the calling thread until the suspending lookup returns.
		val collectible = runBlocking { getCollectible() }
		if (collectible is Comic) {
			collectible.setHasPreviewCover(false)
		}
	}

	override fun didSetNewFrontCover() {
		val collectible = runBlocking { getCollectible() }
		if (collectible is Comic) {
			collectible.setHasPreviewCover(false)
		}
	}
}
