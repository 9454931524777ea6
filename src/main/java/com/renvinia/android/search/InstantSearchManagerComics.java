/*
 * Points instant search at the comics quicksearch endpoint, adds no extra query parameters, and
 * creates comic-typed result holders.
 */
package com.renvinia.android.search;

import android.net.Uri;

import com.renvinia.android.AppConstants;
import com.renvinia.android.add.InstantSearchHelper;

public final class InstantSearchManagerComics extends InstantSearchManager {
    private final String instantSearchUrlString;

    public InstantSearchManagerComics() {
        // The URL is built once per instance from the server base URL at construction time. A
        // later change to the base URL does not reach an existing manager.
        instantSearchUrlString = AppConstants.getServerBaseUrl() + "/suggest/comics/quicksearch.php";
    }

    /**
     * The builder is left untouched, so the request carries only whatever parameters the caller
     * already set.
     */
    @Override
    public void applyAdditionalURLParameters(
            Uri.Builder builder,
            InstantSearchHelper.InstantSearchSettings settings
    ) {
        // no additional parameters
    }

    @Override
    public String getInstantSearchUrlString() {
        return instantSearchUrlString;
    }

    @Override
    public InstantSearchResult getNewInstantSearchResult() {
        // Each call returns a new, empty holder, ready to be filled by updateWithJSONObject.
        return new InstantSearchResultComic();
    }
}
