/*
 * Lookup field for a comic's country in the multi-edit form; when saved, the chosen string is
 * passed to setCountryWithString.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView18(
	context: Context,
	name: String,
	listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, name, listener) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setCountryWithString(value)
	}
}
