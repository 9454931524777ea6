/*
 * Decimal editor for a user-defined field that saves the parsed decimalValue, rather than the raw
 * text, into a collectible for the stored definition.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields6(context: Context,
																								 udfDefinition: UdfDefinitionBase,
																								 value: String) : EMEditDecimalField<Collectible>(context, value) {
	override fun saveToCollectible(collectible: Collectible?) {
		runBlocking {
			// A null decimalValue is saved as BigDecimal.ZERO, so the field is overwritten with 0
			// instead of being left unchanged.
			collectible!!.setUdfDecimal(udfDefinition, decimalValue ?: BigDecimal.ZERO)
		}
	}

	private val udfDefinition: UdfDefinitionBase = udfDefinition

}
