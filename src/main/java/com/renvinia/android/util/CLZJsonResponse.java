package com.renvinia.android.util;

import org.json.JSONObject;

/**
 * A CLZResponse that also carries the parsed JSON body.
 */
public final class CLZJsonResponse extends CLZResponse {

    private final JSONObject jsonObject;

    public CLZJsonResponse(final boolean isSuccessful, final int responseCode, final String responseBody, final String errorString, final JSONObject jsonObject) {
        super(isSuccessful, responseCode, responseBody, errorString);
        this.jsonObject = jsonObject;
    }

    public final JSONObject getJsonObject() { return jsonObject; }

}
