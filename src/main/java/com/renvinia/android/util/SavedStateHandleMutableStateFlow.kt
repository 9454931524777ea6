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
