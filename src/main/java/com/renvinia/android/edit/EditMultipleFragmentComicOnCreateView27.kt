/*
 * Lookup field for a comic's owner in multi-comic editing; the picked string is handed to setOwner
 * on save.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView27(
	context: Context,
	name: String,
	listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, name, listener) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setOwner(value)
	}
}
