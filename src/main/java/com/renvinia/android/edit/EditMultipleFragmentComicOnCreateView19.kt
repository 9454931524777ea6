/*
 * Lookup field for a comic's language in the multi-edit form; on save, the chosen string is passed
 * to setLanguageWithString.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView19(
	context: Context,
	caption: String,
	listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, caption, listener) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setLanguageWithString(value)
	}
}
