/*
 * Decimal edit field that hands the caller's suffix to its base field and, on save, writes the
 * decimal value to the collectible's user-defined field.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields12(
    context: Context,
    suffix: String,
    internal val udfDefinition: UdfDefinitionBase,
    title: String
) : EMEditUdfDecimalWithSuffixField<Collectible>(context, title, suffix) {

    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // A null decimalValue is stored as zero, so this save never writes a null into the
            // field.
            collectible.setUdfDecimal(udfDefinition, decimalValue ?: BigDecimal.ZERO)
        }
    }
}
