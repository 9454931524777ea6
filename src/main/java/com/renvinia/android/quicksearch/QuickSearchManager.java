/*
 * Runs quick searches against the injected database and reports at most five results to a listener
 * the caller supplies. doSearch wraps the database query in a LazyLoader task keyed on this
 * manager. The task asks the subclass for its search options, and the completion callback passes
 * the result list to the listener.
 */
package com.renvinia.android.quicksearch;

import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseFilter;
import com.renvinia.android.database.QuickSearchResult;
import com.renvinia.android.util.LazyLoader;
import com.google.inject.Inject;

import java.util.List;

public abstract class QuickSearchManager {

    private static final String LOG = "QuickSearchManager";

    private static final int MAX_RESULTS = 5;


    /**
     * Injected by Guice; the search task dereferences it, so the manager must be built through
     * injection before doSearch is called.
     */
    @Inject private Database mDatabase;

    private final LazyLoader<QuickSearchManager,List<QuickSearchResult>> mLazyLoader = new LazyLoader<>();

    public static class QuickSearchManagerOptions {
    }

    /**
     * Package-private and abstract, so only subclasses in this package can implement it; it is
     * read again each time a search task runs.
     */
    abstract QuickSearchManagerOptions getQuickSearchManagerOptions();

    public void doSearch(final DatabaseFilter databaseFilter, final String quickSearchString, final OnQuickSearchResultListener resultListener) {
        mLazyLoader.lazyLoad(this, new LazyLoader.Task<List<QuickSearchResult>>() {
            @Override
            public List<QuickSearchResult> returnValue() {
                return mDatabase.getQuickSearchResultsForString(databaseFilter, quickSearchString, MAX_RESULTS, getQuickSearchManagerOptions());
            }
        }, new LazyLoader.CompletionCallback<QuickSearchManager, List<QuickSearchResult>>() {
            @Override
            public void onComplete(QuickSearchManager quickSearchManager, List<QuickSearchResult> quickSearchResults) {
                resultListener.didGetResults(quickSearchResults);
            }
        });
    }


    public interface OnQuickSearchResultListener {
        void didGetResults(List<QuickSearchResult> result);
    }

}
