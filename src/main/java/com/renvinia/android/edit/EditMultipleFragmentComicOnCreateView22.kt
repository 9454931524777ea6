/*
 * Collection-status field for editing several comics; saving hands the selected status to the
 * comic's setCollectionStatus.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

internal class EditMultipleFragmentComicOnCreateView22(
	context: Context,
	name: String
) : EMEditCollectionStatusView<Comic>(context, name) {
	override fun saveToCollectible(collectible: Comic) {
		collectible.setCollectionStatus(value)
	}
}
