/*
 * Base for one instant-search suggestion. A subclass fills itself from a JSON object and then
 * produces the search parameters used to fetch full results. The static loadResults runs such a
 * search. It reports onLoading on the caller's thread, queries the server on a new background
 * thread, parses the XML with the parameters' own parser, and hands results and response back on
 * the main thread. The listener's three callbacks are the only channel back to the caller.
 */
package com.renvinia.android.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class InstantSearchResult {

    /**
     * For each loadResults call, onLoading fires first, then onStopLoading, then onComplete, in
     * that order.
     */
    public interface ResultLoadListener {
        void onLoading();
        /**
         * On failure, results is an empty list and error is the failed response. On success, error
         * is the successful response object.
         */
        void onComplete(List<? extends CoreSearchResult> results, CLZResponse error);
        void onStopLoading();
    }

    public InstantSearchResult() {}

    public abstract void updateWithJSONObject(JSONObject jsonObject);

    public abstract CoreSearchParameters generateSearchParameters(
            CoreSearchParametersBase searchParametersBase,
            Prefs prefs
    );

    /**
     * Runs the search of the given parameters off the main thread; the listener hears onLoading at
     * once, then onStopLoading and onComplete on the main thread. A failed search completes with
     * no results and the error response.
     */
    public static void loadResults(
            final Context context,
            final CoreSearchParameters parameters,
            final ResultLoadListener listener
    ) {
        // Runs on the caller's thread before the worker starts, so it always comes before the
        // other two callbacks.
        listener.onLoading();
        // Bound to the main looper whatever thread calls this, so the final callbacks reach the UI
        // thread even when loadResults is called from a background thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Read on the calling thread, before the worker starts, so the worker uses this value and
        // does not touch the context to get it.
        final String appName = AppConstants.from(context).getConnectUtilAppName();
        // Each call starts its own new thread. Two overlapping calls run independently and may
        // complete in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker thread until the server answers, using the URL and XML query
                // taken from the parameters.
                final CLZResponse response = QueryExecutor.querySynchronously(
                        context,
                        appName,
                        parameters.getPrefs(),
                        parameters.getSearchUrlString(),
                        parameters.getXmlQueryString(),
                        new CoreSearch.CoreSearchResponseParser()
                );
                final List<CoreSearchResult> results;
                // An error response skips parsing entirely, so the listener gets an empty list.
                if (response.isError()) {
                    results = new ArrayList<>();
                } else {
                    String xml = response.getResult();
                    // A null result is turned into "" so that the parser never receives null.
                    results = parameters.parseSearchResultsFromXml(xml != null ? xml : "");
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the loading state before results are delivered, so onComplete can
                        // assume loading has already ended.
                        listener.onStopLoading();
                        listener.onComplete(results, response);
                    }
                });
            }
        }).start();
    }
}
