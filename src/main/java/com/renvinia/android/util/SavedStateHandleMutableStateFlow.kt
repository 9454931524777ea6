@file:JvmName("SavedStateHandleHelperKt")
@file:JvmMultifileClass

package com.renvinia.android.util

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each property read asks the handle for the flow under the property name; the initial value
 * applies only when that key holds nothing yet.
 */
fun <T> SavedStateHandle.mutableStateFlow(initialValue: T): ReadOnlyProperty<ViewModel, MutableStateFlow<T>> {
    // The property name is used as the key in the saved state handle.
    return ReadOnlyProperty { _, property -> getMutableStateFlow(property.name, initialValue) }
}

// One flow per handle and key, so every read of the property sees the same flow; its value starts
// from what the handle holds under the key, and each value set on it is also stored there (the flow
// holds the handle only weakly, so the map does not keep the handle alive).
private val mutableStateFlows = java.util.WeakHashMap<SavedStateHandle, MutableMap<String, MutableStateFlow<*>>>()

@Suppress("UNCHECKED_CAST")
private fun <T> SavedStateHandle.getMutableStateFlow(key: String, initialValue: T): MutableStateFlow<T> =
    synchronized(mutableStateFlows) {
        mutableStateFlows.getOrPut(this) { HashMap() }.getOrPut(key) {
            val handle = java.lang.ref.WeakReference(this)
            val flow = MutableStateFlow(get<T>(key) ?: initialValue)
            object : MutableStateFlow<T> by flow {
                override var value: T
                    get() = flow.value
                    set(value) { flow.value = value; handle.get()?.set(key, value) }
            }
        }
    } as MutableStateFlow<T>
