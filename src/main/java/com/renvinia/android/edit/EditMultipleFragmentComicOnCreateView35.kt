/*
 * Lookup field for the grading company; on save, the chosen string is stored through
 * setGradingCompanyWithString.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView35(
	context: Context,
	name: String,
	listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, name, listener) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setGradingCompanyWithString(value)
	}
}
