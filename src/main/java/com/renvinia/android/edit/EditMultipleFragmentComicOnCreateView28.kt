/*
 * Number field used in multi-comic editing; saving assigns the entered number to the comic's
 * quantity.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView28(
	context: Context,
	name: String
) : EMEditNumberField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.quantity = value
	}
}
