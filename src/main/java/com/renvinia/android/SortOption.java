/*
 * Describes one way of ordering collectibles: a display name, an identifier, labels for the two
 * directions, a section flag, and parallel arrays of comparators and per-comparator direction
 * overrides. getComparatorForDirection turns the arrays into an Apache Commons ComparatorChain. In
 * that chain each later comparator only breaks ties left by earlier ones, and the overrides decide
 * which links follow the requested direction.
 */
package com.renvinia.android;

import org.apache.commons.collections4.comparators.ComparatorChain;
import com.renvinia.android.enums.SortOrderOverride;

import java.util.Comparator;

public class SortOption {

    private static final String LOG = SortOption.class.getName();

    private String mDisplayName;
    private Comparator[] mComparators;
    private SortOrderOverride[] mSortOrderOverrides;
    private String mSortOptionIdentifier;
    private boolean mHasSections;
    private String mAscString;
    private String mDescString;

    public SortOption(String displayName, String sortOptionIdentifier,
                      Comparator[] comparators, SortOrderOverride[] sortOrderOverrides,
                      boolean hasSections, String ascString, String descString) {
        // Index i of comparators pairs with index i of sortOrderOverrides; this length check only
        // runs when Java assertions are enabled.
        assert comparators.length == sortOrderOverrides.length;

        mDisplayName = displayName;
        mComparators = comparators;
        mSortOrderOverrides = sortOrderOverrides;
        mSortOptionIdentifier = sortOptionIdentifier;
        mHasSections = hasSections;
        mAscString = ascString;
        mDescString = descString;
    }

    public boolean hasSections() {
        return mHasSections;
    }

    private int getNumberOfColumnArgs() {
        return mComparators.length;
    }

    private Comparator getComparator(int index) {
        return mComparators[index];
    }

    private SortOrderOverride getSortOrderOverride(int index) {
        return mSortOrderOverrides[index];
    }

    public String getSortOptionIdentifier() {
        return mSortOptionIdentifier;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Builds a new chain on every call. The boolean given to addComparator means reverse, so NONE
     * reverses only when descending, ALWAYS_ASCENDING never reverses and ALWAYS_DESCENDING always
     * does. For asc false with overrides [ALWAYS_ASCENDING, NONE, NONE], the first comparator
     * stays ascending and the other two are reversed.
     */
    public Comparator getComparatorForDirection(boolean asc) {
        ComparatorChain comparatorChain = new ComparatorChain();
        for (int i = 0; i < getNumberOfColumnArgs(); i++) {
            switch (getSortOrderOverride(i)) {
                case NONE:
                    comparatorChain.addComparator(getComparator(i), !asc);
                    break;
                case ALWAYS_ASCENDING:
                    comparatorChain.addComparator(getComparator(i), false);
                    break;
                case ALWAYS_DESCENDING:
                    comparatorChain.addComparator(getComparator(i), true);
                    break;
            }
        }
        return comparatorChain;
    }

    public String getAscString() {
        return mAscString;
    }

    public String getDescString() {
        return mDescString;
    }
}
