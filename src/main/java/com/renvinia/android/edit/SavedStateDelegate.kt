/*
 * Property delegate that stores a value in a SavedStateHandle under the property's name. Reads
 * return defaultValue when the key is absent or holds null, and writes overwrite that key.
 */
package com.renvinia.android.edit

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SavedStateDelegate<T>(
    private val savedStateHandle: SavedStateHandle,
    private val defaultValue: T,
) : ReadWriteProperty<Any, T> {
    override fun getValue(
        thisRef: Any,
        property: KProperty<*>,
    ) = savedStateHandle.get<T>(property.name) ?: defaultValue

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: T,
    ) {
        savedStateHandle[property.name] = value
    }
}
