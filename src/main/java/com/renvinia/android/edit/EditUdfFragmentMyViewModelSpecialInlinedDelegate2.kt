/*
 * Stores a property's value in a SavedStateHandle under the property's own name and reads it back.
 * If the entry is absent or holds null, the getter returns defaultValue instead.
 */
package com.renvinia.android.edit

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class EditUdfFragmentMyViewModelSpecialInlinedDelegate2<T>(
	private val thisDelegate: SavedStateHandle,
	private val defaultValue: T,
) : ReadWriteProperty<Any, T> {
	override fun getValue(thisRef: Any, property: KProperty<*>): T {
		return thisDelegate.get<T?>(property.name) ?: defaultValue
	}

	override fun setValue(
		thisRef: Any,
		property: KProperty<*>,
		value: T,
	) {
		thisDelegate[property.name] = value
	}
}
