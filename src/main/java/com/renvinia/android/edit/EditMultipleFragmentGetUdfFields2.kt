/*
 * Multi-line text editor for a user-defined string field; saving copies the editor's current value
 * into the collectible under the stored definition.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields2(
	context: Context?,
	udfDefinition: UdfDefinitionBase,
	originalString: String?
) : EMEditMultipleLineTextField<Collectible>(context, originalString) {
	override fun saveToCollectible(collectible: Collectible?) {
		runBlocking {
			// The value goes to setUdfString unchanged, null included; a null collectible throws
			// here.
			collectible!!.setUdfString(udfDefinition, value)
		}
	}

	private val udfDefinition: UdfDefinitionBase = udfDefinition

}
