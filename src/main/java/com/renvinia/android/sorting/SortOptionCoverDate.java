/*
 * Sorts comics by cover (publication) date and fills each list row's cell text with that date.
 * getComparatorChain starts from the empty chain that SortSettings hands out, then adds year,
 * month and day comparators, each flipped together for descending order. updatePartialResult runs
 * the base class update first, then formats the result's publication year, month and day into a
 * localized date string for the row.
 */
package com.renvinia.android.sorting;

import android.text.TextUtils;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.util.Prefs;

import org.apache.commons.collections4.comparators.ComparatorChain;

public final class SortOptionCoverDate
extends SortOption<PartialResultComics> {
    public SortOptionCoverDate(String key, String title, boolean defaultAscending, boolean useSectionTitles, SortClass sortClass) {
        super(key, title, defaultAscending, useSectionTitles, sortClass);
    }

    @Override
    public ComparatorChain getComparatorChain(boolean ascending, SortSettings sortSettings) {
        // starting chain built from the sort settings
        ComparatorChain chain = sortSettings.createComparatorChain();
        PartialResultComics.Companion companion = PartialResultComics.Companion;
        // The second argument is ComparatorChain's reverse flag, so !ascending keeps natural order
        // when ascending is true; year decides first and month and day only break ties.
        chain.addComparator(companion.getCOMPARATOR_PUBLICATION_YEAR(), !ascending);
        chain.addComparator(companion.getCOMPARATOR_PUBLICATION_MONTH(), !ascending);
        chain.addComparator(companion.getCOMPARATOR_PUBLICATION_DAY(), !ascending);
        return chain;
    }

    @Override
    public PartialResultComics getNewPartialResult(int index) {
        return new PartialResultComics(index);
    }

    @Override
    public boolean shouldShowInListView() {
        return true;
    }

    @Override
    public void updatePartialResult(PartialResultComics partialResult, DatabaseHelper.WrappedCursor cursor, int index, Prefs prefs) {
        // Each getClass() throws NullPointerException at once if that argument is null.
        partialResult.getClass();
        cursor.getClass();
        prefs.getClass();
        super.updatePartialResult(partialResult, cursor, index, prefs);
        String date = CLZStringUtils.localizedDate(partialResult.getPublicationYear(), partialResult.getPublicationMonth(), partialResult.getPublicationDay(), true);
        // TextUtils.isEmpty covers both null and empty, so a missing date leaves the cell blank
        // instead of a bare "Cover: " prefix.
        if (!TextUtils.isEmpty((CharSequence)date)) {
            partialResult.setCellField("Cover: " + date);
        } else {
            partialResult.setCellField("");
        }
    }
}
