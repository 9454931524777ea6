/*
 * Holds the outcome of a value update run: the per-comic results, the collection's total value
 * before and after, and a date. All fields are final and set only in the constructor. The list is
 * stored and returned as the same reference, so changes made to it through any holder are seen by
 * all of them.
 */
package com.renvinia.android.util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public final class ComicValueUpdateResultSet {
    private final List<ComicValueUpdateResult> updateResults;
    private final BigDecimal collectionValueOld;
    private final BigDecimal collectionValueNew;
    private final Date date;

    public ComicValueUpdateResultSet(
        List<ComicValueUpdateResult> updateResults,
        BigDecimal collectionValueOld,
        BigDecimal collectionValueNew,
        Date date
    ) {
        this.updateResults = updateResults;
        this.collectionValueOld = collectionValueOld;
        this.collectionValueNew = collectionValueNew;
        this.date = date;
    }

    public final BigDecimal getCollectionValueNew() {
        return collectionValueNew;
    }

    public final BigDecimal getCollectionValueOld() {
        return collectionValueOld;
    }

    public final Date getDate() {
        return date;
    }

    public final List<ComicValueUpdateResult> getUpdateResults() {
        return updateResults;
    }
}
