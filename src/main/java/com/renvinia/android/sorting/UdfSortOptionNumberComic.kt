/*
 * Sorts comics through UdfSortOptionNumber, forwarding all constructor arguments as given and
 * overriding only result creation so each row is built as PartialResultComics.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.entity.UdfDefinitionBase

class UdfSortOptionNumberComic(
		def: UdfDefinitionBase,
		prefKey: String? = null,
		subComicFieldColumn: String? = null)
    : UdfSortOptionNumber(def, prefKey, subComicFieldColumn) {

	override fun getNewPartialResult(dbId: Int): PartialResult {
		return PartialResultComics(dbId)
	}
}
