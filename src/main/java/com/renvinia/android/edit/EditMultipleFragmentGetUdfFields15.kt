/*
 * Multi-value lookup edit field: it shows lookup picks for one user-defined field and, on save,
 * either clears that field or adds the entered values to what the collectible holds.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking

class EditMultipleFragmentGetUdfFields15(
    context: Context,
    internal val udfDefinition: UdfDefinitionBase,
    title: String,
    fieldKey: String,
    position: Int,
    pickerTitle: String,
    listener: EditMultipleFragment<*>.UdfMultipleLookUpItemFieldListener
) : EMEditMultipleLookUpItem<Collectible>(context, title, fieldKey, position, pickerTitle, listener) {

    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            // No entered values means the field is set to an empty list, removing every existing
            // item instead of leaving them.
            if (values.isEmpty()) {
                collectible.setUdfLookupMulti(udfDefinition, emptyList())
            } else {
                // Append the entered values to the lookup items the collectible already has.
                val lookupItems = collectible.getUdfLookupMulti(udfDefinition).toMutableList()
                // Existing items are kept and each entered value is wrapped as a new item without
                // a duplicate check, so existing [A] plus entered [A, B] becomes [A, A, B].
                lookupItems.addAll(values.map { SimpleLookupItem(it) })
                collectible.setUdfLookupMulti(udfDefinition, lookupItems)
            }
        }
    }
}
