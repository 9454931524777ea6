package com.renvinia.android.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the suggestion service to one typed query: the results and the service's
 * completion of the query, null when it gave none.
 */
public final class InstantSearchResultSet {
    private final String autocomplete;
    private final List<InstantSearchResult> instantSearchResults;

    public InstantSearchResultSet(String autocomplete, List<InstantSearchResult> instantSearchResults) {
        this.autocomplete = autocomplete;
        // A null list becomes an empty one, so getInstantSearchResults never returns null.
        this.instantSearchResults = instantSearchResults != null ? instantSearchResults : new ArrayList<InstantSearchResult>();
    }

    public String getAutocomplete() {
        return autocomplete;
    }

    public List<InstantSearchResult> getInstantSearchResults() {
        // The list itself is handed out, not a copy; changes made by the caller show here.
        return instantSearchResults;
    }
}
