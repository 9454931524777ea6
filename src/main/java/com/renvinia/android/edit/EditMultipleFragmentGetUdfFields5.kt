/*
 * Number editor for a user-defined integer field that writes the editor's value into a collectible
 * under the definition captured at construction.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields5(context: Context?,
																								 udfDefinition: UdfDefinitionBase,
																								 intOriginalValue: String?) : EMEditNumberField<Collectible>(context, intOriginalValue) {
	override fun saveToCollectible(collectible: Collectible?) {
		runBlocking {
			// The value is passed straight to setUdfInt, while runBlocking holds the calling
			// thread until the write finishes.
			collectible!!.setUdfInt(udfDefinition, value)
		}
	}

	private val udfDefinition: UdfDefinitionBase = udfDefinition

}
