/*
 * Property delegate keeping a nullable String in SharedPreferences under one key, falling back to
 * defaultValue on read.
 */
package com.renvinia.android.util

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPref(private val prefs: SharedPreferences,
                          private val key: String,
                          private val defaultValue: String? = null) : ReadWriteProperty<Any, String?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return prefs.getString(key, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        prefs.edit {
            // The KTX edit block applies asynchronously; writing null removes the key, so reads
            // return defaultValue again.
            putString(key, value)
        }
    }
}
