/*
 * Property delegate that keeps a mutable list of lookup items in a SavedStateHandle, keyed by the
 * name of the property it backs.
 */
package com.renvinia.android.manageudf

import androidx.lifecycle.SavedStateHandle
import com.renvinia.android.database.SimpleLookupItem
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ValuesSavedStateDelegate(
    private val handle: SavedStateHandle,
    private val defaultValue: MutableList<SimpleLookupItem>
) : ReadWriteProperty<Any, MutableList<SimpleLookupItem>> {
    override fun getValue(thisRef: Any, property: KProperty<*>): MutableList<SimpleLookupItem> {
        // Without an entry, each read returns the same default list instance, so items added to it
        // stay visible on later reads.
        return handle.get<MutableList<SimpleLookupItem>>(property.name) ?: defaultValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: MutableList<SimpleLookupItem>) {
        handle[property.name] = value
    }
}
