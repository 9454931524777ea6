/*
 * Builds the request for one series' details from a series ID and a currency, and turns the
 * server's XML reply into comic results through the companion parser.
 */
package com.renvinia.android.search;

import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.util.CLZCurrency;

import java.util.ArrayList;
import java.util.Objects;

public final class CoreSearchParametersSeriesDetails extends CoreSearchParametersDetails {
    public CoreSearchParametersSeriesDetails(CoreSearchParameters params,
                                              String seriesID,
                                              CLZCurrency clzCurrency) {
        // Each argument passes through requireNonNull before reaching the parent constructor, so a
        // null fails here with NullPointerException. The third parent argument is always null.
        super(
                Objects.requireNonNull(params),
                Objects.requireNonNull(seriesID),
                null,
                Objects.requireNonNull(clzCurrency)
        );
    }

    @Override
    public ArrayList<CoreSearchResult> parseSearchResultsFromXml(String xmlString) {
        return CoreSearchResultComics.Companion.parseSeriesDetails(xmlString, true);
    }
}
