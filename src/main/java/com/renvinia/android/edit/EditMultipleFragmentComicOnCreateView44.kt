/*
 * Lookup field for a comic's store; on save, the picked string is passed to setStore.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView44(
	context: Context,
	name: String,
	listener: EditMultipleFragment<Comic>.LookUpItemFieldListener
) : EMEditLookUpItem<Comic>(context, name, listener) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setStore(value)
	}
}
