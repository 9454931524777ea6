/*
 * Duration editor for a user-defined field whose saved value is written through the integer setter
 * for the definition captured at construction.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields20(context: Context,
                                                  udfDefinition: UdfDefinitionBase,
                                                  value: String) : EMEditDurationField<Collectible>(context, value) {
	override fun saveToCollectible(collectible: Collectible?) {
		runBlocking {
			// The duration editor's value goes to setUdfInt, the same setter the number field
			// editor uses, and a null collectible throws a NullPointerException.
			collectible!!.setUdfInt(udfDefinition, value)
		}
	}

	private val udfDefinition: UdfDefinitionBase = udfDefinition

}
