/*
 * Saves an integer typed beside a caller-given prefix into the collectible's integer field for
 * udfDefinition.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class UdfNumericalWithPrefixField(context: Context, private val udfDefinition: UdfDefinitionBase, title: String, prefix: String) : EMEditUdfNumericalWithPrefixField<Collectible>(context, title, prefix) {
    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // getValue() goes to setUdfInt unchanged, with no zero fallback like the decimal
            // fields have. runBlocking waits for the write to finish.
            collectible.setUdfInt(udfDefinition, getValue())
        }
    }
}
