/*
 * Names each kind of pull-list range with a numeric id, which PullListRangeSet.getRangeForId
 * matches against, and a display title. UNIDENTIFIED stands for a custom range.
 */
package com.renvinia.android.add;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PullListWeek {

    UNIDENTIFIED(0, "Custom range"),
    EARLIER_WEEK(1, "Earlier"),
    PREVIOUS_WEEK(2, "Last week"),
    THIS_WEEK(3, "This week"),
    NEXT_WEEK(4, "Next week"),
    LATER_WEEK(5, "Later"),
    FULL_DATE_RANGE(6, "All weeks");

    /**
     * Built once from values(), so getEntries hands back the same shared list on every call.
     */
    private static final EnumEntries<PullListWeek> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int id;
    @NonNull
    private final String title;

    PullListWeek(int id, @NonNull String title) {
        this.id = id;
        this.title = title;
    }

    @NonNull
    public static EnumEntries<PullListWeek> getEntries() {
        return ENTRIES;
    }

    public final int getId() {
        return id;
    }

    @NonNull
    public final String getTitle() {
        return title;
    }
}
