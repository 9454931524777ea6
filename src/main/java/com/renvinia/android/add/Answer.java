/*
 * Four answer choices, each mapped to a boolean: YES and YES_TO_ALL give true, NO and NO_TO_ALL
 * give false; getEntries exposes them as Kotlin EnumEntries.
 */
package com.renvinia.android.add;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Answer {
    YES(true),
    YES_TO_ALL(true),
    NO(false),
    NO_TO_ALL(false);
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
    
    public final boolean getBooleanValue() {
        return this.booleanValue;
    }
    
    private final boolean booleanValue;
    
    private Answer(final boolean booleanValue) {
        this.booleanValue = booleanValue;
    }
}
