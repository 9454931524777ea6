/*
 * A property delegate that stores an Int in SharedPreferences under a fixed key. Reads fall back
 * to defaultValue when the key is absent, and each write goes through an edit block.
 */
package com.renvinia.android.util

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPref(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Int = 0
) : ReadWriteProperty<Any, Int> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Int =
        prefs.getInt(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }
}
