/*
 * Three series filter values, plus a Kotlin EnumEntries list built once from values() in
 * declaration order.
 */
package com.renvinia.android.main;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SeriesFolderFilter {
    ALL,
    COMPLETED,
    INCOMPLETE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
