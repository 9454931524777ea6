/*
 * Stores a property in a SavedStateHandle under the property's name and returns a fixed default
 * when the stored value is null or absent. The getter and setter share the same handle.
 */
package com.renvinia.android.util;

import androidx.lifecycle.SavedStateHandle;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SavedStateHandleHelperKt$delegate$1<T> implements ReadWriteProperty<Object, T> {
    final Object $defaultValue;
    final SavedStateHandle $savedStateHandle;

    public SavedStateHandleHelperKt$delegate$1(SavedStateHandle savedStateHandle, T defaultValue) {
        this.$savedStateHandle = savedStateHandle;
        this.$defaultValue = defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue(@NotNull Object thisRef, @NotNull KProperty<?> property) {
        Object value = this.$savedStateHandle.get(property.getName());
        // A stored null and a missing key look the same here, so setting null makes later reads
        // return the default.
        if (value != null) {
            return (T) value;
        }
        return (T) this.$defaultValue;
    }

    @Override
    public void setValue(@NotNull Object thisRef, @NotNull KProperty<?> property, @Nullable T value) {
        this.$savedStateHandle.set(property.getName(), value);
    }
}
