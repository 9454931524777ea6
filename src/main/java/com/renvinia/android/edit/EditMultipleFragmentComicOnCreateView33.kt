/*
 * Price field that, on save, writes its decimal value into the comic's currentValueDecimal.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView33(
	context: Context,
	name: String
) : EMEditPriceField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.currentValueDecimal = decimalValue
	}
}
