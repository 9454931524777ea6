/*
 * Multi-line text field for a comic's plot; saving copies the entered text into the plot property.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView20(
	context: Context,
	name: String
) : EMEditMultipleLineTextField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.plot = value
	}
}
