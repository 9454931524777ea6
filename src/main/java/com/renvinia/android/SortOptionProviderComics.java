/*
 * Supplies the comic sort options: a single option that orders intermediate query results by
 * series sort title, then issue number, then issue extension. Each field is compared with the
 * inherited ALPHA_NUM_COMPARATOR. The option list is built lazily into the inherited
 * mSortOptionList on first request and reused afterwards, and the default is its first entry.
 */
package com.renvinia.android;

import com.renvinia.android.database.DatabaseHelperComics;
import com.renvinia.android.enums.SortOrderOverride;
import com.renvinia.android.roboguice.SortOptionProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SortOptionProviderComics extends SortOptionProvider {

    private static final String LOG = SortOptionProviderComics.class.getName();

    /**
     * Each of the three comparators compares one field of two DBIntermediateResultComics;
     * SORT_OPTION_ISSUENUMBER chains them in declaration order, so later ones only break ties.
     */
    private static final Comparator<DatabaseHelperComics.DBIntermediateResultComics> COMPARATOR_SERIES_SORT = new Comparator<DatabaseHelperComics.DBIntermediateResultComics>() {
        @Override
        public int compare(DatabaseHelperComics.DBIntermediateResultComics item1, DatabaseHelperComics.DBIntermediateResultComics item2) {
            return ALPHA_NUM_COMPARATOR.compare(item1.getSeriesSortTitle(), item2.getSeriesSortTitle());
        }
    };

    private static final Comparator<DatabaseHelperComics.DBIntermediateResultComics> COMPARATOR_ISSUE_NUMBER_SORT = new Comparator<DatabaseHelperComics.DBIntermediateResultComics>() {
        @Override
        public int compare(DatabaseHelperComics.DBIntermediateResultComics item1, DatabaseHelperComics.DBIntermediateResultComics item2) {
            return ALPHA_NUM_COMPARATOR.compare(item1.getIssueNumber(), item2.getIssueNumber());
        }
    };

    private static final Comparator<DatabaseHelperComics.DBIntermediateResultComics> COMPARATOR_ISSUE_EXTENSION_SORT = new Comparator<DatabaseHelperComics.DBIntermediateResultComics>() {
        @Override
        public int compare(DatabaseHelperComics.DBIntermediateResultComics item1, DatabaseHelperComics.DBIntermediateResultComics item2) {
            return ALPHA_NUM_COMPARATOR.compare(item1.getIssueExtension(), item2.getIssueExtension());
        }
    };

    /**
     * Series title is pinned to ascending, so choosing "Z-A" reverses only issue number and
     * extension. Series stay in ascending order while the issues within each series run in
     * reverse. hasSections is false.
     */
    public static final SortOption SORT_OPTION_ISSUENUMBER = new SortOption("Series title", "title",
            new Comparator[]{
                    COMPARATOR_SERIES_SORT,
                    COMPARATOR_ISSUE_NUMBER_SORT,
                    COMPARATOR_ISSUE_EXTENSION_SORT
            }, new SortOrderOverride[]{
            SortOrderOverride.ALWAYS_ASCENDING,
            SortOrderOverride.NONE,
            SortOrderOverride.NONE
    }, false, "A-Z", "Z-A");

    @Override
    public List<SortOption> getSortOptions() {
        // Filled on the first call and then returned as the same list object, so any change made
        // to it is seen by every later caller.
        if (mSortOptionList == null) {
            mSortOptionList = new ArrayList<SortOption>();

            mSortOptionList.add(SORT_OPTION_ISSUENUMBER);
        }

        return mSortOptionList;
    }

    @Override
    public SortOption getDefaultSortOption() {
        // Always the first list entry, which here is SORT_OPTION_ISSUENUMBER.
        return getSortOptions().get(0);
    }
}
