/*
 * Sorts comics by series name in reverse and groups them under one-character section headers. It
 * matches the A-Z option except that the series comparator is always reversed and the section
 * title list is the default one read backwards. The requested direction still only flips issue
 * number and extension within a series.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResultComicSeries;
import com.renvinia.android.database.PartialResultComics;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.apache.commons.collections4.comparators.ComparatorChain;

public final class SortOptionSeriesZA extends SortOption<PartialResultComicSeries> {
    public SortOptionSeriesZA(String key, String title, boolean defaultAscending, boolean useSectionTitles, SortClass sortClass) {
        super(key, title, defaultAscending, useSectionTitles, sortClass);
    }

    @Override
    public ComparatorChain getComparatorChain(boolean ascending, SortSettings sortSettings) {
        // starting chain built from the sort settings
        ComparatorChain chain = sortSettings.createComparatorChain();
        // The true reverse flag puts series in reverse of the comparator's natural order whatever
        // the ascending flag says.
        if (sortSettings.getIgnoreSortTitles()) {
            Comparator<PartialResultComics> comparator = PartialResultComics.Companion.getCOMPARATOR_SERIES_TITLE();
            comparator.getClass();
            chain.addComparator(comparator, true);
        } else {
            Comparator<PartialResultComics> comparator = PartialResultComics.Companion.getCOMPARATOR_SERIES_SORT_TITLE();
            comparator.getClass();
            chain.addComparator(comparator, true);
        }
        PartialResultComics.Companion companion = PartialResultComics.Companion;
        Comparator<PartialResultComics> comparator = companion.getCOMPARATOR_ISSUE_NUMBER();
        comparator.getClass();
        // Issue number and extension follow the requested direction, so within one series issues
        // can still run upward.
        chain.addComparator(comparator, !ascending);
        comparator = companion.getCOMPARATOR_ISSUE_EXTENSION();
        comparator.getClass();
        chain.addComparator(comparator, !ascending);
        return chain;
    }

    @Override
    public PartialResultComicSeries getNewPartialResult(int sortOrder) {
        return new PartialResultComicSeries(sortOrder);
    }

    @Override
    public String getSectionTitleForResult(PartialResultComicSeries partialResult, SortSettings sortSettings) {
        // Fail fast with NullPointerException on null arguments.
        partialResult.getClass();
        sortSettings.getClass();
        if (sortSettings.getIgnoreSortTitles()) {
            String normalizedDisplayName = partialResult.getSeriesNormalizedDisplayName();
            // Returns the first UTF-16 character, e.g. "Superman" gives "S"; a null or empty name
            // gives "".
            if (normalizedDisplayName != null && normalizedDisplayName.length() != 0) {
                return normalizedDisplayName.substring(0, 1);
            }
            return "";
        }
        String sortName = partialResult.getSeriesSortName();
        if (sortName != null && sortName.length() != 0) {
            return sortName.substring(0, 1);
        }
        return "";
    }

    @Override
    public List<String> getSectionTitlesForDirection(boolean ascending) {
        List<String> list = getDefaultAZSectionTitles();
        // Throws at once if the base class returns null.
        list.getClass();
        // asReversed gives a reversed view, not a copy, so a base list [A, B, C] reads as [C, B,
        // A].
        return CollectionsKt.asReversed(list);
    }

    @Override
    public boolean shouldShowInListView() {
        return false;
    }
}
