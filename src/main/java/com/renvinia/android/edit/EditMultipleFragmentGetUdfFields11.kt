/*
 * Numeric edit field built like the "%" variant, but the caller supplies the prefix; saving writes
 * the integer value to the collectible's user-defined field.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields11(
    context: Context,
    prefix: String,
    internal val udfDefinition: UdfDefinitionBase,
    title: String
) : EMEditUdfNumericalWithPrefixField<Collectible>(context, title, prefix) {

    override fun saveToCollectible(collectible: Collectible) {
        // The write completes on the calling thread before this method returns.
        runBlocking {
            collectible.setUdfInt(udfDefinition, value)
        }
    }
}
