/*
 * Both functions return a ReadWriteProperty for this SavedStateHandle. One is built from the
 * handle alone, the other also takes a default value.
 */
@file:JvmName("SavedStateHandleHelperKt")
@file:JvmMultifileClass

package com.renvinia.android.util

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty


inline fun <reified T> SavedStateHandle.delegate(): ReadWriteProperty<Any, T> {
    return `SavedStateHandleHelperKt$delegate$2`(this)
}

inline fun <reified T> SavedStateHandle.delegate(defaultValue: T): ReadWriteProperty<Any, T> {
    return `SavedStateHandleHelperKt$delegate$1`(this, defaultValue)
}
