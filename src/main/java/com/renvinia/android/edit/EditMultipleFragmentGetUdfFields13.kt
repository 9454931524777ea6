/*
 * Numeric edit field that passes a caller-given suffix to its base field and, on save, writes its
 * integer value to the collectible's user-defined field.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields13(
    context: Context,
    suffix: String,
    internal val udfDefinition: UdfDefinitionBase,
    title: String
) : EMEditUdfNumericalWithSuffixField<Collectible>(context, title, suffix) {

    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // Blocks the calling thread until the write finishes.
            collectible.setUdfInt(udfDefinition, value)
        }
    }
}
