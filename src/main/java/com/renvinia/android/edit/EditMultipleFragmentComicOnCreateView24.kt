/*
 * On/off switch for whether a comic has been read; saving copies the switch state into readIt.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView24(
	context: Context,
	name: String
) : EMEditSwitchView<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.readIt = value
	}
}
