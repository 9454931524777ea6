/*
 * Lists the three kinds of value a sort can order by: text, number and date.
 */
package com.renvinia.android.sorting;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortClass {
    TEXT,
    NUMBER,
    DATE;

    public static EnumEntries<SortClass> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries<SortClass> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
