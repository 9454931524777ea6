/*
 * Holds the outcome of an add: an error flag, a result code, a message, the collectible if there
 * is one, and the search results that were processed.
 */
package com.renvinia.android.add

import com.renvinia.android.CoreSearchResult
import com.renvinia.android.entity.Collectible

class AddResult(private val isError: Boolean, val resultCode: AddResultCode, val message: String, val collectible: Collectible?, val processedSearchResults: List<CoreSearchResult>) {

	fun isError(): Boolean {
		return isError
	}

	companion object {
		/**
		 * A shared failure value with no collectible and no processed results.
		 */
		val genericError = AddResult(true, AddResultCode.INTERNAL_ERROR, "Internal error", null, emptyList())
	}
}
