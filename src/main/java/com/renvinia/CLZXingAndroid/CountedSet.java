/*
 * Counts how often each element was added, keeping the count as the map value for that key; keys
 * never added read as a count of zero. The collection-style methods act on the distinct keys, not
 * on repeated occurrences, and removals through the key set also drop those keys' counts.
 */
package com.renvinia.CLZXingAndroid;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CountedSet<C> extends HashMap<C, Integer> {
    private static final long serialVersionUID = 5092809703906258574L;
    
    public CountedSet(Collection<? extends C> collection) {
        this();
        addAll(collection);
    }

    public CountedSet() {
    }

    /**
     * Negative counts are rejected. Adding zero to an absent key returns 0 without creating an
     * entry, so no zero-count key is stored. For example, an existing count of 2 plus 3 stores and
     * returns 5.
     */
    public int add(C o, int occurrences) {
        if (occurrences < 0) {
            throw new IllegalArgumentException("Negative value "+occurrences);
        }
        int times = get(o) + occurrences;
        if (times == 0) {
            return 0;
        }
        put(o, times);
        return times;
    }

    /**
     * Returns true only when the element was already present: the first add stores count 1 and
     * returns false, and the second stores 2 and returns true.
     */
    public boolean add(C o) {
        int times = add(o, 1);
        return times > 1;
    }


    /**
     * add is evaluated before the &&, so every element is counted even after a false result. The
     * return is true only if each add returned true, and it is true for an empty collection.
     */
    public boolean addAll(Collection<? extends C> c) {
        boolean modified = true;
        Iterator<? extends C> iterator = c.iterator();
        while (iterator.hasNext()) {
            modified = add(iterator.next()) && modified;
        }
        return modified;
    }

    public Object[] toArray() {
        return keySet().toArray();
    }

    public <T> T[] toArray(T[] a) {
        return keySet().toArray(a);
    }

    public boolean contains(Object o) {
        return get(o) > 0;
    }

    public boolean containsAll(Collection<?> c) {
        return keySet().containsAll(c);
    }

    /**
     * Absent keys read as 0 instead of null, so the arithmetic in add can unbox the value and
     * contains can compare it with 0.
     */
    @Override
    public Integer get(Object o) {
        Integer val = super.get(o);
        return val == null ? Integer.valueOf(0) : val;
    }

    public Iterator<C> iterator() {
        return keySet().iterator();
    }

    public boolean removeAll(Collection<?> c) {
        return keySet().removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return keySet().retainAll(c);
    }
}
