/*
 * Two-level cache keyed first by class and then by string identifier, with one inner map per class
 * created on first put and concurrent maps at both levels. get returns null when either level has
 * no entry, and both get and put reject null arguments.
 */
package com.renvinia.android.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LookUpItemCache {
    private final ConcurrentHashMap<Class<?>, Map<String, Object>> classMap = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public final <T> T get(final Class<T> classObj, final String identifier) {
        if (classObj == null || identifier == null) throw new IllegalArgumentException();

        final Map<String, Object> map = classMap.get(classObj);

        final Object item = map != null ? map.get(identifier) : null;
        return item == null ? null : (T) item;
    }

    public final <T> void put(final Class<T> classObj, final T lookUpItem, final String identifier) {
        if (classObj == null || lookUpItem == null || identifier == null) throw new IllegalArgumentException();

        Map<String, Object> map = classMap.get(classObj);

        if (map == null) {
            map = new ConcurrentHashMap<>();
            // If another thread stored a map for this class after the get above, that map is used
            // instead, so entries written to it are not lost.
            final Map<String, Object> mapR = classMap.putIfAbsent(classObj, map);
            if (mapR != null) {
                map = mapR;
            }
        }

        map.put(identifier, lookUpItem);

    }

    public final void clear() {
        classMap.clear();
    }

}
