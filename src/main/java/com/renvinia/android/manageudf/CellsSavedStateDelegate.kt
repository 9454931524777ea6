/*
 * Property delegate that keeps a list of cells in a SavedStateHandle, stored under the name of the
 * property it backs, so each delegated property gets its own key.
 */
package com.renvinia.android.manageudf

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class CellsSavedStateDelegate(
    private val handle: SavedStateHandle,
    private val defaultValue: List<FixedButtonBarUdfFragment.Cell>
) : ReadWriteProperty<Any, List<FixedButtonBarUdfFragment.Cell>> {
    override fun getValue(thisRef: Any, property: KProperty<*>): List<FixedButtonBarUdfFragment.Cell> {
        // Returns the default when the handle has no entry under that name or holds null there.
        return handle.get<List<FixedButtonBarUdfFragment.Cell>>(property.name) ?: defaultValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<FixedButtonBarUdfFragment.Cell>) {
        handle[property.name] = value
    }
}
