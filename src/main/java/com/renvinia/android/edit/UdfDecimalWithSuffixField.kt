/*
 * Performs the same decimal save as the prefix variant, but the suffix passed to the parent is the
 * fixed literal "%" rather than a constructor argument.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

class UdfDecimalWithSuffixField(context: Context, private val udfDefinition: UdfDefinitionBase, title: String) : EMEditUdfDecimalWithSuffixField<Collectible>(context, title, "%") {
    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // A null decimalValue falls back to zero: null is stored as 0, while 12.5 is stored as
            // 12.5.
            collectible.setUdfDecimal(udfDefinition, decimalValue ?: BigDecimal.ZERO)
        }
    }
}
