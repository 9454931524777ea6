/*
 * Single-line text field whose entered text is passed to the comic's setVariant when the form
 * saves.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView3(
	context: Context,
	caption: String
) : EMEditTextField<Comic>(context, caption) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setVariant(value)
	}
}
