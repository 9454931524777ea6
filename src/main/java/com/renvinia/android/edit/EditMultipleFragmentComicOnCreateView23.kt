/*
 * Rating field for multi-comic editing; saving writes the selected rating into the comic's
 * myRating property.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView23(
	context: Context,
	name: String
) : EMEditRatingView<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.myRating = value
	}
}
