/*
 * Subclasses supply the sort options and a default; lookup by identifier scans getSortOptions()
 * and falls back to that default. The labels and alphanumeric comparator are shared constants for
 * subclasses.
 */
package com.renvinia.android.roboguice;

import com.renvinia.AlphaNumComparator;
import com.renvinia.android.SortOption;

import java.util.List;

public abstract class SortOptionProvider
{
    private static final String LOG = SortOptionProvider.class.getName();

    protected static final String MSG_NUMERICAL_ASC = "0-9";
    protected static final String MSG_NUMERICAL_DESC = "9-0";

    protected static final String MSG_ALPHABETICAL_ASC = "A-Z";
    protected static final String MSG_ALPHABETICAL_DESC = "Z-A";

    protected static final String MSG_ASC = "Asc";
    protected static final String MSG_DESC = "Desc";

    protected static final AlphaNumComparator ALPHA_NUM_COMPARATOR = new AlphaNumComparator();

    /**
     * Being static, one list is shared by every subclass and instance.
     */
    protected static volatile List<SortOption> mSortOptionList;

    public SortOptionProvider()
    {
        super();
    }

    public abstract List<SortOption> getSortOptions();

    public abstract SortOption getDefaultSortOption();

    public SortOption getSortOptionWithIdentifier(String identifier)
    {
        for (SortOption sortOption : getSortOptions()) {
            // A null identifier throws NullPointerException here; matching is exact and
            // case-sensitive, and the first match wins.
            if (identifier.equals(sortOption.getSortOptionIdentifier())) {
                return sortOption;
            }
        }

        // Reached when nothing matches, including when the option list is empty.
        return getDefaultSortOption();
    }
}
