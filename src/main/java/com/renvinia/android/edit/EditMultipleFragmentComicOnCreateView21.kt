/*
 * Number field that, when saved, assigns the entered number to the comic's index property.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView21(
	context: Context,
	name: String
) : EMEditNumberField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.index = value
	}
}
