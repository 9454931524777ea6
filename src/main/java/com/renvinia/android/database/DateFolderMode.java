/*
 * Three date granularities, from coarse to fine. getEntries returns them as a Kotlin EnumEntries
 * list that is built once from values().
 */
package com.renvinia.android.database;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DateFolderMode {
    YEAR,
    YEAR_MONTH,
    YEAR_MONTH_DAY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
