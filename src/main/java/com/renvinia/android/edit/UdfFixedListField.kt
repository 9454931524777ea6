/*
 * Saves the selected fixed-list entry into the collectible's single-lookup field for
 * udfDefinition, storing it the same way as the button-group field.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class UdfFixedListField(context: Context, private val udfDefinition: UdfDefinitionBase, title: String) : EMEditFixedListField<Collectible>(context, title) {
    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // runBlocking waits for the store to complete before saveToCollectible returns.
            collectible.setUdfLookupSingle(udfDefinition, getValue())
        }
    }
}
