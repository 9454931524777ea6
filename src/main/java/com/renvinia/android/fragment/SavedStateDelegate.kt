/*
 * Backs a delegated property with a SavedStateHandle entry keyed by the property's name, returning
 * a default when nothing is stored.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores a property in the SavedStateHandle under the property's name.
internal class SavedStateDelegate(private val handle: SavedStateHandle, private val defaultValue: Any?): ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val value = handle.get<Any?>(property.name)
        // A stored null also yields the default, so null reads back only when the default is null.
        if (value == null) {
            return defaultValue
        } else {
            return value
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        handle.set(property.name, value)
    }

}
