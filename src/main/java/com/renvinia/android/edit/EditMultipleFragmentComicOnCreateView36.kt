/*
 * Single-select field whose saved index sets isSlabbed: index 0 gives false, and any other index
 * gives true.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView36(
	context: Context,
	name: String,
	items: List<String>
) : EMEditSingleSelectView<Comic>(context, name, items, "Raw", 0) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.isSlabbed = value != 0
	}
}
