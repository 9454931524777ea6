/*
 * Edit-multiple field that stores one lookup choice in a collectible's user-defined field by
 * wrapping the editor's current value in a SimpleLookupItem for the definition kept at
 * construction.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields18(context: Context,
																				 udfDefinition: UdfDefinitionBase,
																				 initialValue: String?,
																				 listener: EditMultipleFragment<*>.UdfLookUpItemFieldListener?)
	: EMEditLookUpItem<Collectible>(context, initialValue, listener) {
	override fun saveToCollectible(collectible: Collectible?) {
		runBlocking {
			// A null value is saved as an empty-string item rather than skipped; runBlocking
			// blocks the caller until the setter completes.
			collectible!!.setUdfLookupSingle(udfDefinition, SimpleLookupItem(value ?: ""))
		}
	}

	private val udfDefinition: UdfDefinitionBase = udfDefinition

}
