/*
 * Backs a property with a SavedStateHandle entry keyed by the property's name, with no default
 * value.
 */
package com.renvinia.android.util;

import androidx.lifecycle.SavedStateHandle;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SavedStateHandleHelperKt$delegate$2<T> implements ReadWriteProperty<Object, T> {
    final SavedStateHandle $savedStateHandle;

    public SavedStateHandleHelperKt$delegate$2(SavedStateHandle savedStateHandle) {
        this.$savedStateHandle = savedStateHandle;
    }

    @Override
    public T getValue(@NotNull Object thisRef, @NotNull KProperty<?> property) {
        // Returns null when the key is absent.
        return this.$savedStateHandle.get(property.getName());
    }

    @Override
    public void setValue(@NotNull Object thisRef, @NotNull KProperty<?> property, @Nullable T value) {
        // Writing null stores null under the key, so later reads also return null.
        this.$savedStateHandle.set(property.getName(), value);
    }
}
