/*
 * Backs a property with a SavedStateHandle entry keyed by the property's own name, so the list
 * survives process recreation; a missing key returns the default without storing it.
 */
package com.renvinia.android.manageudf

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class CellsToDisplaySavedStateDelegate(
    private val handle: SavedStateHandle,
    private val defaultValue: List<FixedListUdfFragment.Cell>
) : ReadWriteProperty<Any, List<FixedListUdfFragment.Cell>> {
    override fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): List<FixedListUdfFragment.Cell> = handle.get(property.name) ?: defaultValue

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: List<FixedListUdfFragment.Cell>
    ) {
        handle.set(property.name, value)
    }
}
