/*
 * Switch editor for a user-defined boolean field; the definition is captured in an init block and
 * saving writes the switch state with setUdfBoolean.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields3(
	context: Context, udfDefinition: UdfDefinitionBase,
	initialValue: String?
)
	: EMEditSwitchView<Collectible>(
	context,
	initialValue
) {
	override fun saveToCollectible(collectible: Collectible?) {
		runBlocking {
			collectible!!.setUdfBoolean(udfDefinition, value)
		}
	}

	private val udfDefinition: UdfDefinitionBase

	/**
	 * This runs only after the superclass constructor, so the definition is still unset while the
	 * base class initialises.
	 */
	init {
		this.udfDefinition = udfDefinition
	}
}
