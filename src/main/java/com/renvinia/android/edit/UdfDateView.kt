/*
 * Saves the picker's date into the collectible's date field for udfDefinition.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.SimpleDate
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class UdfDateView(context: Context, private val udfDefinition: UdfDefinitionBase, title: String) : EMEditDateView<Collectible>(context, title)  {
    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // The year, month and day fields come from the inherited date view and are packed into
            // one SimpleDate. runBlocking makes the save finish before returning.
            collectible.setUdfDate(udfDefinition, SimpleDate(year, month, day))
        }
    }
}
