/*
 * Three subscription-change states: none, monthly to yearly, and yearly to monthly. getEntries
 * returns an EnumEntries view built from values().
 */
package com.renvinia.android.iap;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionSwitch {

    NONE,
    MONTHLY_TO_YEARLY,
    YEARLY_TO_MONTHLY;

    public static EnumEntries<SubscriptionSwitch> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
