/*
 * Numeric edit field that gives the base field a fixed "%" as its prefix and, on save, stores its
 * integer value in the collectible's user-defined field.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields10(
    context: Context,
    internal val udfDefinition: UdfDefinitionBase,
    title: String
) : EMEditUdfNumericalWithPrefixField<Collectible>(context, title, "%") {

    override fun saveToCollectible(collectible: Collectible) {
        // Blocks the calling thread until the write is done.
        runBlocking {
            collectible.setUdfInt(udfDefinition, value)
        }
    }
}
