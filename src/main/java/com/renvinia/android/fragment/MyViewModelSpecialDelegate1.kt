/*
 * Delegates a property to a SavedStateHandle entry keyed by the property's name, returning the
 * default whenever that entry is missing or null.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.SavedStateHandle

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class MyViewModelSpecialDelegate1<T>(private val handle: SavedStateHandle, defaultValue:T): ReadWriteProperty<Any, T> {
    private val defaultValue:T

    override fun getValue(thisRef:Any, property:KProperty<*>):T {
        // The default is never stored: with default 0, reads return 0 until value 5 is set, then
        // 5.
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
fun <T> SavedStateHandle.myViewModelSpecialDelegate1(defaultValue:T):ReadWriteProperty<Any, T> {
    return MyViewModelSpecialDelegate1<T>(this, defaultValue)
}
