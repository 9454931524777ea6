/*
 * One comics suggestion from instant search. It holds eight string fields read from a JSON object,
 * exposes them through getters and setters, and turns its series ID into a series-details request.
 * updateWithJSONObject, or setId, must run before generateSearchParameters, which needs id to be
 * non-null.
 */
package com.renvinia.android.search;

import com.renvinia.android.ComicPrefs;
import com.renvinia.android.util.Prefs;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstantSearchResultComic extends InstantSearchResult{
    private String id;
    private String title;
    private String publisher;
    private String nrIssues;
    private String datePeriod;
    private String connectName;
    private String coverURL;
    private String medium2xUrl;

    /**
     * Needs prefs to be a ComicPrefs, or the cast throws ClassCastException. A null id or null
     * current currency throws NullPointerException before the request is built.
     */
    @Override
    public CoreSearchParameters generateSearchParameters(
            CoreSearchParametersBase searchParametersBase,
            Prefs prefs
    ) {
        // The base parameters are passed as-is, and the series ID becomes the details request's
        // key.
        return new CoreSearchParametersSeriesDetails(
                searchParametersBase,
                Objects.requireNonNull(id),
                Objects.requireNonNull(((ComicPrefs) prefs).getCurrentClzCurrency())
        );
    }

    // Getters and Setters
    public final String getConnectName() {
        return this.connectName;
    }

    public final void setConnectName(String value) {
        this.connectName = value;
    }

    public final String getCoverURL() {
        return this.coverURL;
    }

    public final void setCoverURL(String value) {
        this.coverURL = value;
    }

    public final String getDatePeriod() {
        return this.datePeriod;
    }

    public final void setDatePeriod(String value) {
        this.datePeriod = value;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String value) {
        this.id = value;
    }

    public final String getMedium2xUrl() {
        return this.medium2xUrl;
    }

    public final void setMedium2xUrl(String value) {
        this.medium2xUrl = value;
    }

    public final String getNrIssues() {
        return this.nrIssues;
    }

    public final void setNrIssues(String value) {
        this.nrIssues = value;
    }

    public final String getPublisher() {
        return this.publisher;
    }

    public final void setPublisher(String value) {
        this.publisher = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    /**
     * Fills the fields from the JSON keys in the order listed. Keys differ in case from the field
     * names: "dateperiod" and "coverUrl".
     */
    @Override
    public void updateWithJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Throwing null raises NullPointerException, so a null object fails at once and
            // changes no field.
            throw null;
        }

        // getString throws on the first missing key and stops the remaining assignments. For
        // example, if "publisher" is absent, id and title are updated while publisher and every
        // later field keep their old values.
        try {
            id = jsonObject.getString("id");
            title = jsonObject.getString("title");
            publisher = jsonObject.getString("publisher");
            nrIssues = jsonObject.getString("nrIssues");
            datePeriod = jsonObject.getString("dateperiod");
            connectName = jsonObject.getString("connectName");
            coverURL = jsonObject.getString("coverUrl");
            medium2xUrl = jsonObject.getString("medium2xUrl");
        } catch (JSONException e) {
            // The exception is only printed, so the caller is not told that the object may be
            // partly updated.
            e.printStackTrace();
        }
    }
}
