/*
 * Writes the button group's current value into the collectible's single-lookup field named by
 * udfDefinition when saveToCollectible runs.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class UdfButtonGroupField(context: Context, private val udfDefinition: UdfDefinitionBase, title: String) : EMEditButtonGroupField<Collectible>(context, title) {
    override fun saveToCollectible(collectible: Collectible) {
        // runBlocking holds the calling thread until the setter finishes, so the collectible is
        // updated when saveToCollectible returns.
        runBlocking {
            collectible.setUdfLookupSingle(udfDefinition, getValue())
        }
    }
}
