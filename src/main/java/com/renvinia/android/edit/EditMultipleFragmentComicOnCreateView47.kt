/*
 * Single-line text field that saves the entered text as the comic's slabCertificationNumber.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView47(
	context: Context,
	name: String
) : EMEditTextField<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.slabCertificationNumber = value
	}
}
