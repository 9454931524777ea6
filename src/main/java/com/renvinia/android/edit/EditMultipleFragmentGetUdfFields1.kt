/*
 * Edit field for a text user-defined field that writes its entered text into the given collectible
 * under the held definition.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields1(
    context: Context,
    internal val udfDefinition: UdfDefinitionBase,
    title: String
) : EMEditTextField<Collectible>(context, title) {

    override fun saveToCollectible(collectible: Collectible) {
        // runBlocking makes the write finish before this method returns, blocking the calling
        // thread.
        runBlocking {
            collectible.setUdfString(udfDefinition, value)
        }
    }
}
