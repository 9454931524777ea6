/*
 * Property delegate backed by one SharedPreferences key, returning defaultValue while the key is
 * absent.
 */
package com.renvinia.android.util

import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BoolPref(
	private val prefs: SharedPreferences,
	private val key: String,
	private val defaultValue: Boolean = false
) : ReadWriteProperty<Any, Boolean> {

	override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
		return prefs.getBoolean(key, defaultValue)
	}

	override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
		// apply() updates memory at once, so an immediate read sees the new value.
		prefs.edit().putBoolean(key, value).apply()
	}
}
