/*
 * Sorts comics by release date and builds date-specific partial results. The chain compares
 * release year, then month, then day, so later fields only break ties. All three are reversed
 * together when descending order is asked for. Results are PartialResultComicsDate objects, and
 * the option reports false for list-view display.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.database.PartialResultComicsDate;

import java.util.Comparator;

import org.apache.commons.collections4.comparators.ComparatorChain;

public final class SortOptionReleaseDate
extends SortOption<PartialResultComicsDate> {
    public SortOptionReleaseDate(String key, String title, boolean defaultAscending, boolean useSectionTitles, SortClass sortClass) {
        super(key, title, defaultAscending, useSectionTitles, sortClass);
    }

    @Override
    public ComparatorChain getComparatorChain(boolean ascending, SortSettings sortSettings) {
        // starting chain built from the sort settings
        ComparatorChain chain = sortSettings.createComparatorChain();
        PartialResultComics.Companion companion = PartialResultComics.Companion;
        Comparator<PartialResultComics> comparator = companion.getCOMPARATOR_RELEASE_YEAR();
        // getClass() makes a null comparator from the companion throw here rather than enter the
        // chain.
        comparator.getClass();
        // !ascending is the reverse flag, so ascending keeps each date part in the comparator's
        // natural order.
        chain.addComparator(comparator, !ascending);
        comparator = companion.getCOMPARATOR_RELEASE_MONTH();
        comparator.getClass();
        chain.addComparator(comparator, !ascending);
        comparator = companion.getCOMPARATOR_RELEASE_DAY();
        comparator.getClass();
        chain.addComparator(comparator, !ascending);
        return chain;
    }

    @Override
    public PartialResultComicsDate getNewPartialResult(int index) {
        return new PartialResultComicsDate(index);
    }

    @Override
    public boolean shouldShowInListView() {
        // Returns false, unlike the cover date and current value options.
        return false;
    }
}
