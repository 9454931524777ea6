/*
 * Single-line text field that, on save, overwrites the comic's issueNumber with the entered text.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView2(
	context: Context,
	caption: String
) : EMEditTextField<Comic>(context, caption) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.issueNumber = value
	}
}
