/*
 * Number field for editing several comics at once; saving writes the entered number into the
 * comic's numberOfPages.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView17(
	context: Context,
	caption: String
) : EMEditNumberField<Comic>(context, caption) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.numberOfPages = value
	}
}
