/*
 * Multi-value tag lookup field; saving appends the picked tags to the comic's existing tags.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView30(
	context: Context,
	name: String,
	maxCount: Int,
	hint: String,
	listener: EditMultipleFragment<Comic>.MultipleLookUpItemFieldListener
) : EMEditMultipleLookUpItem<Comic>(context, name, "tags", maxCount, hint, listener) {
	override fun saveToCollectible(collectible: Comic) {
		// Picks are added after the current tags, e.g. [a] plus picks [b] gives [a, b]; with no
		// picks, all tags are cleared.
		if (!values.isEmpty()) {
			val tags = collectible.tagsStringList.toMutableList()
			tags.addAll(values)
			collectible.setTags(tags)
		} else {
			collectible.setTags(emptyList())
		}
	}
}
