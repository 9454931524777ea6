/*
 * Static helpers read typed values from an org.json JSONObject and return null instead of throwing
 * when the key is absent or its value cannot be read as the requested type. All getters except
 * getJsonObject also return null for a null object. The boxed return types (Integer, Long,
 * Boolean) let null mean "no value", so callers must check before unboxing.
 */
package com.renvinia.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static final JsonUtil INSTANCE = new JsonUtil();

    private JsonUtil() {
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getJSONObject(key);
        } catch (JSONException unused) {
            return null;
        }
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return jsonObject.getJSONArray(key);
        } catch (JSONException unused) {
            return null;
        }
    }

    public static String getString(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException unused) {
            return null;
        }
    }

    public static Integer getInt(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // A value that cannot be coerced to a number raises JSONException, which becomes null
            // here; unboxing that result into an int without a check would throw
            // NullPointerException.
            return Integer.valueOf(jsonObject.getInt(key));
        } catch (JSONException unused) {
            return null;
        }
    }

    public static Long getLong(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return Long.valueOf(jsonObject.getLong(key));
        } catch (JSONException unused) {
            return null;
        }
    }

    public static Boolean getBoolean(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return Boolean.valueOf(jsonObject.getBoolean(key));
        } catch (JSONException unused) {
            return null;
        }
    }
}
