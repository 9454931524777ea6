/*
 * Lookup field for a comic's variant description; the chosen string is saved through
 * setVariantDescriptionWithString.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView4(
	context: Context,
	caption: String,
	listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, caption, listener) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setVariantDescriptionWithString(value)
	}
}
