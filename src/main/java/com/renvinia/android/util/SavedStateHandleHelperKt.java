/*
 * Helpers that connect Kotlin property delegates to a SavedStateHandle. Both delegate overloads
 * always throw UnsupportedOperationException when they are called. mutableStateFlow returns a
 * read-only property that asks the handle for a MutableStateFlow keyed by the property's name.
 */
package com.renvinia.android.util;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.jetbrains.annotations.NotNull;

public final class SavedStateHandleHelperKt {
    @NotNull
    public static final <T> ReadWriteProperty delegate(@NotNull SavedStateHandle savedStateHandle) {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    @NotNull
    public static final <T> ReadWriteProperty delegate(@NotNull SavedStateHandle savedStateHandle, T defaultValue) {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    @NotNull
    public static final <T> ReadOnlyProperty<ViewModel, MutableStateFlow<T>> mutableStateFlow(@NotNull SavedStateHandle savedStateHandle, T initialValue) {
        // The lambda ignores thisRef and runs on each read. Two properties with the same name on
        // one handle therefore share a key.
        return (thisRef, property) -> getMutableStateFlow(savedStateHandle, initialValue, property);
    }

    // The property name is used as the key in the saved state handle.
    private static <T> MutableStateFlow<T> getMutableStateFlow(SavedStateHandle savedStateHandle, T initialValue, KProperty<?> property) {
        return savedStateHandle.getMutableStateFlow(property.getName(), initialValue);
    }
}
