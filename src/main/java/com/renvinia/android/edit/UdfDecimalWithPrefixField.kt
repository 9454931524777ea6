/*
 * Saves a decimal entered beside a caller-supplied prefix into the collectible's decimal field for
 * udfDefinition.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

class UdfDecimalWithPrefixField(context: Context, private val udfDefinition: UdfDefinitionBase, title: String, prefix: String) : EMEditUdfDecimalWithPrefixField<Collectible>(context, title, prefix) {
    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // When decimalValue is null, the field gets BigDecimal.ZERO, so setUdfDecimal never
            // receives null.
            collectible.setUdfDecimal(udfDefinition, decimalValue ?: BigDecimal.ZERO)
        }
    }
}
