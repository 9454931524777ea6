/*
 * Groups the six date ranges a pull list can be viewed by and keeps them in a fixed order:
 * earlier, previous week, current week, next week, later, then the full range. The ordered list is
 * built once in the constructor. It backs lookup by week id and the first and last accessors, and
 * the named getters return the same instances it holds.
 */
package com.renvinia.android.add;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PullListRangeSet {

    @NonNull
    private final PullListDateRange earlierRange;

    @NonNull
    private final PullListDateRange previousWeekRange;

    @NonNull
    private final PullListDateRange currentWeekRange;

    @NonNull
    private final PullListDateRange nextWeekRange;

    @NonNull
    private final PullListDateRange laterRange;

    @NonNull
    private final PullListDateRange fullDateRange;

    @NonNull
    private final List<PullListDateRange> ordered;

    public PullListRangeSet(@NonNull PullListDateRange earlierRange, @NonNull PullListDateRange previousWeekRange, @NonNull PullListDateRange currentWeekRange, @NonNull PullListDateRange nextWeekRange, @NonNull PullListDateRange laterRange, @NonNull PullListDateRange fullDateRange) {
        this.earlierRange = earlierRange;
        this.previousWeekRange = previousWeekRange;
        this.currentWeekRange = currentWeekRange;
        this.nextWeekRange = nextWeekRange;
        this.laterRange = laterRange;
        this.fullDateRange = fullDateRange;
        // getOrdered, first, last and getRangeForId all see this order. Moving an entry changes
        // which range first and last return.
        this.ordered = CollectionsKt.listOf(earlierRange, previousWeekRange, currentWeekRange, nextWeekRange, laterRange, fullDateRange);
    }

    @NonNull
    public final PullListDateRange getCurrentWeekRange() {
        return this.currentWeekRange;
    }

    @NonNull
    public final PullListDateRange getEarlierRange() {
        return this.earlierRange;
    }

    @NonNull
    public final PullListDateRange getFullDateRange() {
        return this.fullDateRange;
    }

    @NonNull
    public final PullListDateRange getLaterRange() {
        return this.laterRange;
    }

    @NonNull
    public final PullListDateRange getNextWeekRange() {
        return this.nextWeekRange;
    }

    @NonNull
    public final List<PullListDateRange> getOrdered() {
        return this.ordered;
    }

    @NonNull
    public final PullListDateRange getPreviousWeekRange() {
        return this.previousWeekRange;
    }

    /**
     * Scans in order and returns the first range whose week id equals id, or null if none matches.
     * For example, id 3 finds a range built with THIS_WEEK. When two ranges carry the same week,
     * the one earlier in the list wins.
     */
    @Nullable
    public final PullListDateRange getRangeForId(int id) {
        PullListDateRange range;
        Iterator<PullListDateRange> it = this.ordered.iterator();
        while (true) {
            if (it.hasNext()) {
                range = it.next();
                if (range.getPullListWeek().getId() == id) {
                    break;
                }
            } else {
                range = null;
                break;
            }
        }
        return range;
    }

    @NonNull
    public final PullListDateRange first() {
        // The list always holds exactly six entries, so first and last never see an empty list.
        // They return the earlier range and the full range.
        return CollectionsKt.first(this.ordered);
    }

    @NonNull
    public final PullListDateRange last() {
        return CollectionsKt.last(this.ordered);
    }
}
