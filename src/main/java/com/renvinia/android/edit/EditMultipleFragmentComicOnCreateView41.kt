/*
 * Multi-value lookup field for signees; saving appends the picked names to the comic's existing
 * signed-by list.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView41(
	context: Context,
	name: String,
	maxCount: Int,
	hint: String,
	listener: EditMultipleFragment<Comic>.MultipleLookUpItemFieldListener
) : EMEditMultipleLookUpItem<Comic>(context, name, "signees", maxCount, hint, listener) {
	override fun saveToCollectible(collectible: Comic) {
		// Current names are kept and the picks are added after them; with no picks, the signed-by
		// list is emptied.
		if (!values.isEmpty()) {
			val signedBy = collectible.signedByStringList.toMutableList()
			signedBy.addAll(values)
			collectible.setSignedBy(signedBy)
		} else {
			collectible.setSignedBy(emptyList())
		}
	}
}
