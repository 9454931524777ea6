/*
 * Single-select field for the comic's key; on save, the selected index picks an entry from
 * Key.getOrderedKeys().
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.Key

internal class EditMultipleFragmentComicOnCreateView37(
	context: Context,
	name: String,
	items: List<String>,
	caption: String
) : EMEditSingleSelectView<Comic>(context, name, items, caption, 0) {
	override fun saveToCollectible(collectible: Comic) {
		// The selected index must fall within the ordered key list.
		collectible.key = Key.getOrderedKeys()[value]
	}
}
