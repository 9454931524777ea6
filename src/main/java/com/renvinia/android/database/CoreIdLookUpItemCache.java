/*
 * Caches items per class under two kinds of key, a positive core ID and a non-empty display name,
 * and each class has its own pair of maps. get tries the core ID first and falls back to the
 * display name. put stores the item under each valid key it is given.
 */
package com.renvinia.android.database;

import java.util.HashMap;
import java.util.Map;

public final class CoreIdLookUpItemCache {

    private final Map<Class<?>, Map<String, Object>> displayNameMap = new HashMap();
    private final Map<Class<?>, Map<Integer, Object>> coreIdMap = new HashMap();

    /**
     * displayName must be non-null even when the ID lookup would succeed. A coreId of 0 or less
     * goes straight to the name map, and a miss in both maps returns null.
     */
    public final <T> T get(Class<T> cls, int coreId, String displayName) {
        Object cachedItem;
        cls.getClass();
        displayName.getClass();


        Map idMap;
        Object found;
        if (coreId > 0) {

            idMap = this.coreIdMap.get(cls);

            if (idMap != null) {
               found = idMap.get(coreId);
            } else {
               found = null;
            }

            if (found != null) {
                cachedItem = found;
            } else {
                cachedItem = null;
            }
        } else {
            cachedItem = null;
        }

        // True for any non-null hit, so an ID match wins over a name match.
        if (cachedItem instanceof Object) {
            return (T) cachedItem;
        } else {

            Map nameMap = this.displayNameMap.get(cls);

            if (nameMap != null) {
               found = nameMap.get(displayName);
            } else {
               found = null;
            }

            if (found != null) {
                cachedItem = found;
            } else {
                cachedItem = null;
            }

            return (T) cachedItem;
        }
    }

    /**
     * Storing again under the same key replaces the earlier item, and item must be non-null
     * whenever a key is stored. Example: put with ID 0 and name X stores only by name, so a later
     * get with ID 5 and name X misses the ID map and returns the item by name.
     */
    public final <T> void put(Class<T> cls, T item, int coreId, String displayName) {
        cls.getClass();
        Map idMap;
        if (coreId > 0) {
            idMap = (Map) this.coreIdMap.get(cls);
            if (idMap == null) {
                idMap = new HashMap();
                this.coreIdMap.put(cls, idMap);
            }
            item.getClass();
            idMap.put(coreId, item);
        }

        if (displayName != null && displayName.length() != 0) {
            Map nameMap = this.displayNameMap.get(cls);
            if (nameMap == null) {
                nameMap = new HashMap();
                this.displayNameMap.put(cls, nameMap);
            }

            item.getClass();
            nameMap.put(displayName, item);
        }

    }
}
