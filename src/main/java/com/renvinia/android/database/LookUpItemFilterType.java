/*
 * The two kinds of lookup item a comic filter can target; getEntries returns them as a Kotlin
 * EnumEntries list.
 */
package com.renvinia.android.database;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LookUpItemFilterType {
    SERIES,
    CREATOR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
