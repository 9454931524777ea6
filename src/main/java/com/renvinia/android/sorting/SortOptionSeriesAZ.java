/*
 * Sorts comics by series name and groups them under one-character section headers. The series
 * comparator is never reversed; the direction flag only flips issue number and extension within a
 * series. The ignore-sort-titles setting chooses both the series comparator and the field whose
 * first character becomes the section title, so headers follow the same field the sort uses.
 * Section titles are the base class's default A-Z list for either direction.
 */
package com.renvinia.android.sorting;

import com.renvinia.android.database.PartialResultComicSeries;
import com.renvinia.android.database.PartialResultComics;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.comparators.ComparatorChain;

public final class SortOptionSeriesAZ extends SortOption<PartialResultComicSeries> {
    public SortOptionSeriesAZ(String key, String title, boolean defaultAscending, boolean useSectionTitles, SortClass sortClass) {
        super(key, title, defaultAscending, useSectionTitles, sortClass);
    }

    @Override
    public ComparatorChain getComparatorChain(boolean ascending, SortSettings sortSettings) {
        // starting chain built from the sort settings
        ComparatorChain chain = sortSettings.createComparatorChain();
        // Plain series titles when sort titles are ignored, sort titles otherwise; the false
        // reverse flag keeps series in natural order for both directions.
        if (sortSettings.getIgnoreSortTitles()) {
            Comparator<PartialResultComics> comparator = PartialResultComics.Companion.getCOMPARATOR_SERIES_TITLE();
            comparator.getClass();
            chain.addComparator(comparator, false);
        } else {
            Comparator<PartialResultComics> comparator = PartialResultComics.Companion.getCOMPARATOR_SERIES_SORT_TITLE();
            comparator.getClass();
            chain.addComparator(comparator, false);
        }
        PartialResultComics.Companion companion = PartialResultComics.Companion;
        Comparator<PartialResultComics> comparator = companion.getCOMPARATOR_ISSUE_NUMBER();
        comparator.getClass();
        // Issues follow the comparator's natural order when ascending is true and the reverse
        // order otherwise.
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
            // Null or empty names yield "" so substring cannot fail; otherwise the first character
            // is returned as is, e.g. "batman" gives "b", not upper-cased.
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
        // The ascending flag is ignored; the default list is returned unchanged.
        return getDefaultAZSectionTitles();
    }

    @Override
    public boolean shouldShowInListView() {
        return false;
    }
}
