/*
 * Three cell kinds, each holding an int view type of 0, 1 or 2 in declaration order, with
 * getEntries exposing them as Kotlin EnumEntries.
 */
package com.renvinia.android.add;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CellType {
    RESULT(0),
    SHOW_ALL(1),
    CHOOSE_SUGGESTION(2);
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    private final int viewType;
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
    
    public final int getViewType() {
        return this.viewType;
    }
    
    private CellType(final int viewType) {
        this.viewType = viewType;
    }
}
