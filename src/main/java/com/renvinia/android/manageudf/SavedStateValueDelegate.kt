/*
 * Property delegate that keeps each value in a SavedStateHandle, keyed by the property's own name.
 */
package com.renvinia.android.manageudf

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SavedStateValueDelegate<T>(
    private val handle: SavedStateHandle,
    private val defaultValue: T
) : ReadWriteProperty<Any, T?> {

    /**
     * A missing or null entry reads back as defaultValue, so assigning null brings back the
     * default.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T? =
            handle.get<T>(property.name) ?: defaultValue

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) =
            handle.set(property.name, value)
}
