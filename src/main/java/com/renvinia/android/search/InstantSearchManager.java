package com.renvinia.android.search;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.renvinia.android.AppConstants;
import com.renvinia.android.add.InstantSearchHelper;
import com.renvinia.android.util.QueryExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the catalogue's suggestion service for items matching a typed query; subclasses give the
 * URL, extra parameters and the result type of the app edition.
 */
public abstract class InstantSearchManager {
    private static final String LOG = InstantSearchManager.class.getName();

    public interface InstantSearchManagerListener {
        void didGetResults(List<InstantSearchResult> inSearchResults);
    }

    @Inject protected AppConstants mAppConstants;
    @Inject protected Injector mInjector;

    // One thread, so answers come back in the order the queries were typed.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Results are posted through this handler, so the listener always runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called after q is set, so subclasses add their parameters beside it; settings is null when
     * the search comes from doSearch.
     */
    public abstract void applyAdditionalURLParameters(Uri.Builder builder, InstantSearchHelper.InstantSearchSettings settings);

    public abstract String getInstantSearchUrlString();

    /**
     * One fresh result for each item of the answer, filled from that item's JSON object.
     */
    public abstract InstantSearchResult getNewInstantSearchResult();

    /**
     * Runs the query off the main thread and hands the results to the listener on the main thread;
     * a failed request gives an empty list.
     */
    public void doSearch(final String query, final InstantSearchManagerListener listener) {
        mExecutor.execute(() -> {
            // No settings are passed here, so applyAdditionalURLParameters must accept null.
            final List<InstantSearchResult> results = search(query, null);
            mMainHandler.post(() -> listener.didGetResults(results));
        });
    }

    /**
     * Blocks until the service answers; call it off the main thread.
     */
    public List<InstantSearchResult> search(String query, InstantSearchHelper.InstantSearchSettings settings) {
        return searchResultSet(query, settings).getInstantSearchResults();
    }

    /**
     * As search, with the service's completion of the query ("autocomplete" beside "results").
     */
    public InstantSearchResultSet searchResultSet(String query, InstantSearchHelper.InstantSearchSettings settings) {
        List<InstantSearchResult> results = new ArrayList<>();
        String autocomplete = null;
        // A null or empty query gives an empty set without sending any request.
        if (query == null || query.isEmpty()) {
            return new InstantSearchResultSet(autocomplete, results);
        }

        Uri.Builder builder = Uri.parse(getInstantSearchUrlString()).buildUpon();
        builder.appendQueryParameter("q", query);
        applyAdditionalURLParameters(builder, settings);

        Request request = new Request.Builder().url(builder.build().toString()).build();
        // execute blocks the calling thread; try-with-resources closes the response on every
        // return path.
        try (Response response = QueryExecutor.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return new InstantSearchResultSet(autocomplete, results);
            }
            // The service answers either with a bare array of items or with an object holding
            // results and autocomplete.
            String json = body.string().trim();
            JSONArray items;
            if (json.startsWith("[")) {
                items = new JSONArray(json);
            } else {
                JSONObject object = new JSONObject(json);
                items = object.optJSONArray("results");
                // The null fallback keeps autocomplete null when the key is missing, rather than
                // an empty string.
                autocomplete = object.optString("autocomplete", null);
            }
            // An object without a results array gives no items but keeps its autocomplete.
            if (items == null) {
                return new InstantSearchResultSet(autocomplete, results);
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // answer.
                if (item == null) continue;
                InstantSearchResult result = getNewInstantSearchResult();
                result.updateWithJSONObject(item);
                results.add(result);
            }
        } catch (IOException | JSONException e) {
            // A network or JSON failure is only logged; the caller gets whatever was gathered by
            // then and sees no error.
            Log.w(LOG, "Instant search failed: " + e.getMessage());
        }
        return new InstantSearchResultSet(autocomplete, results);
    }
}
