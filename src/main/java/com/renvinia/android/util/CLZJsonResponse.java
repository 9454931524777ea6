/*
 * Extends the base response with a JSONObject, passing the error flag, code, message and raw
 * result to the superclass.
 */
package com.renvinia.android.util;

import org.json.JSONObject;

public final class CLZJsonResponse extends CLZResponse {

    private final JSONObject jsonObject;

    public CLZJsonResponse(final boolean isError, final int responseCode, final String responseMessage, final String result, final JSONObject jsonObject) {
        super(isError, responseCode, responseMessage, result);
        this.jsonObject = jsonObject;
    }

    public final JSONObject getJsonObject() { return jsonObject; }

}
