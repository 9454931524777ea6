package com.renvinia.android.manageudf

import androidx.lifecycle.SavedStateHandle
import com.renvinia.android.database.SimpleLookupItem
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps the value list in the SavedStateHandle, keyed by the property name, so it lasts across
 * process death.
 */
class ValuesSavedStateDelegate(
    private val handle: SavedStateHandle,
    private val defaultValue: MutableList<SimpleLookupItem>
) : ReadWriteProperty<Any, MutableList<SimpleLookupItem>> {
    override fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): MutableList<SimpleLookupItem> = handle.get(property.name) ?: defaultValue

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: MutableList<SimpleLookupItem>
    ) {
        handle.set(property.name, value)
    }
}
