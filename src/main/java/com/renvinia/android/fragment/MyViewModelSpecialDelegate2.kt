/*
 * Stores a property in the SavedStateHandle entry named after it, reading the default when that
 * entry is missing or null.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.SavedStateHandle

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class MyViewModelSpecialDelegate2<T>(private val handle: SavedStateHandle, defaultValue:T): ReadWriteProperty<Any, T> {
    private val defaultValue:T

    override fun getValue(thisRef:Any, property:KProperty<*>):T {
        // Keys come from property.name, so same-named properties on one handle share an entry.
        return handle[property.name] ?: defaultValue
    }

    override fun setValue(thisRef:Any, property:KProperty<*>, value:T) {
        handle[property.name] = value
    }

    init {
        this.defaultValue = defaultValue
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> SavedStateHandle.myViewModelSpecialDelegate2(defaultValue:T):ReadWriteProperty<Any, T> {
    return MyViewModelSpecialDelegate2<T>(this, defaultValue)
}
