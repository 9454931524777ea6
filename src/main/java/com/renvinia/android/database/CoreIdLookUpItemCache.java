package com.renvinia.android.database;

import java.util.HashMap;
import java.util.Map;

public final class CoreIdLookUpItemCache {

    private final Map<Class<?>, Map<String, Object>> displayNameMap = new HashMap();
    private final Map<Class<?>, Map<Integer, Object>> coreIdMap = new HashMap();

    /**
     * A positive core id is looked up first; the display name is tried only when the id is 0 or
     * below, or when nothing is cached under it.
     */
    public final <T> T get(Class<T> cls, int i, String displayName) {
        Object it2;
        cls.getClass();
        displayName.getClass();


        Map map;
        Object it;
        if (i > 0) {

            map = this.coreIdMap.get(cls);

            if (map != null) {
               it = map.get(i);
            } else {
               it = null;
            }

            if (it != null) {
                it2 = it;
            } else {
                it2 = null;
            }
        } else {
            it2 = null;
        }

        // Every non-null reference passes instanceof Object, so this branch amounts to a null
        // check on the id hit.
        if (it2 instanceof Object) {
            return (T) it2;
        } else {

            Map map1 = this.displayNameMap.get(cls);

            if (map1 != null) {
               it = map1.get(displayName);
            } else {
               it = null;
            }

            if (it != null) {
                it2 = it;
            } else {
                it2 = null;
            }

            // Returns null when neither map holds the item; the cast is unchecked, so a mismatched
            // item only fails later at the caller's use.
            return (T) it2;
        }
    }

    /**
     * Stores the item under each key it has, the positive id and the non-empty name; the same id
     * or name put again replaces the earlier item.
     */
    public final <T> void put(Class<T> clsD, T item, int i, String str) {
        clsD.getClass();
        Map hashMap;
        if (i > 0) {
            hashMap = (Map) this.coreIdMap.get(clsD);
            if (hashMap == null) {
                hashMap = new HashMap();
                this.coreIdMap.put(clsD, hashMap);
            }
            // A null item is refused only when a key would store it, so a call with no usable id
            // or name accepts null without error.
            item.getClass();
            hashMap.put(i, item);
        }

        // A null or empty name is not indexed, so such items can be found again only by core id.
        if (str != null && str.length() != 0) {
            Map map = this.displayNameMap.get(clsD);
            if (map == null) {
                map = new HashMap();
                this.displayNameMap.put(clsD, map);
            }

            item.getClass();
            map.put(str, item);
        }

    }
}
