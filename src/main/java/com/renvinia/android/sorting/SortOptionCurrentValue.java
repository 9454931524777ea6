/*
 * Sorts comics by their value, then by series title and issue. Only the value comparator follows
 * the requested direction. Ties fall back to series title in natural order, then issue number and
 * extension, which are always reversed.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResultComics;

import org.apache.commons.collections4.comparators.ComparatorChain;

public final class SortOptionCurrentValue extends SortOption<PartialResultComics> {
    public SortOptionCurrentValue(String key, String title, boolean defaultAscending, boolean useSectionTitles, SortClass sortClass) {
        super(key, title, defaultAscending, useSectionTitles, sortClass);
    }

    @Override
    public ComparatorChain getComparatorChain(boolean ascending, SortSettings sortSettings) {
        // starting chain built from the sort settings
        ComparatorChain chain = sortSettings.createComparatorChain();
        PartialResultComics.Companion companion = PartialResultComics.Companion;
        // !ascending as the reverse flag: when ascending is true, values keep the comparator's
        // natural order.
        chain.addComparator(companion.getCOMPARATOR_VALUE(), !ascending);
        // Ignoring sort titles compares plain series titles; otherwise series sort titles break
        // ties on value.
        if (sortSettings.getIgnoreSortTitles()) {
            chain.addComparator(companion.getCOMPARATOR_SERIES_TITLE(), false);
        } else {
            chain.addComparator(companion.getCOMPARATOR_SERIES_SORT_TITLE(), false);
        }
        // Both issue comparators get true as the reverse flag whatever direction is requested.
        chain.addComparator(companion.getCOMPARATOR_ISSUE_NUMBER(), true);
        chain.addComparator(companion.getCOMPARATOR_ISSUE_EXTENSION(), true);
        return chain;
    }

    @Override
    public PartialResultComics getNewPartialResult(int sortOrder) {
        return new PartialResultComics(sortOrder);
    }

    @Override
    public boolean shouldShowInListView() {
        return true;
    }
}
