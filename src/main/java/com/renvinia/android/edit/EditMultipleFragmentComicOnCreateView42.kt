/*
 * Price field whose decimal value becomes the comic's coverPriceDecimal when the form saves.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView42(
	context: Context,
	name: String
) : EMEditPriceField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.coverPriceDecimal = decimalValue
	}
}
