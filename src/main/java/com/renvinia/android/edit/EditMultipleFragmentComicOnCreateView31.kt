/*
 * Multi-line text field; saving replaces the comic's notes with the entered text.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView31(
	context: Context,
	name: String
) : EMEditMultipleLineTextField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.notes = value
	}
}
