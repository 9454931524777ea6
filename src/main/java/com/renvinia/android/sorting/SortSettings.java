/*
 * Holds two fixed flags that sort options read while building their chains, and hands out the
 * empty comparator chain each option starts from.
 */
package com.renvinia.android.sorting;

import org.apache.commons.collections4.comparators.ComparatorChain;

public final class SortSettings {
    private final boolean ignoreSortNames;
    private final boolean ignoreSortTitles;

    /**
     * Parameters come titles first, then names, the reverse of the field order; swapped arguments
     * would silently swap behaviour.
     */
    public SortSettings(boolean ignoreSortTitles, boolean ignoreSortNames) {
        this.ignoreSortTitles = ignoreSortTitles;
        this.ignoreSortNames = ignoreSortNames;
    }

    public boolean getIgnoreSortNames() {
        return this.ignoreSortNames;
    }

    public boolean getIgnoreSortTitles() {
        return this.ignoreSortTitles;
    }

    /**
     * A new, empty chain for a sort option to add its comparators to.
     */
    public <T> ComparatorChain<T> createComparatorChain() {
        return new ComparatorChain<>();
    }
}
