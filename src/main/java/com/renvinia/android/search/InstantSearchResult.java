package com.renvinia.android.search;

import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.Prefs;

import java.util.List;

import org.json.JSONObject;

/**
 * One instant-search suggestion, filled from JSON and then turned into a full search.
 */
public abstract class InstantSearchResult {

    public interface ResultLoadListener {
        void onLoading();
        void onComplete(List<? extends CoreSearchResult> results, CLZResponse error);
        void onStopLoading();
    }

    public InstantSearchResult() {}

    public abstract void updateWithJSONObject(JSONObject jsonObject);

    public abstract CoreSearchParameters generateSearchParameters(
            CoreSearchParametersBase searchParametersBase,
            Prefs prefs
    );
}
