/*
 * Maps the server's numeric response codes to named outcomes. Any code not listed falls back to
 * UNKNOWN.
 */
package com.renvinia.android.search;

public enum SearchResponse {
    UNKNOWN(100),
    INVALID_XML(101),
    INVALID_USER(102),
    INVALD_ACTION(103),
    INVALID_LOGIN(104),
    INVALID_RIGHTS(105),
    NO_CLZ_ACCOUNT_MATCHING_RECEIPT(106),
    FREE_MODE_SEARCH_LIMIT_EXCEEDED(109),
    INVALID_TOKEN(401),
    /**
     * The token codes are not declared in numeric order. Lookup does not depend on order, because
     * every code listed is distinct.
     */
    ACCESS_TOKEN_NOT_EXPIRED(4004),
    REFRESH_TOKEN_EXPIRED(4003),
    INVALID_TOKEN_PROVIDED(4002),
    NO_TOKEN_PROVIDED(4001),
    SUCCESS(201);

    private int mCode;

    SearchResponse(int code) {
        mCode = code;
    }

    /**
     * A linear scan over all constants. For example, 4004 gives ACCESS_TOKEN_NOT_EXPIRED, and 999
     * matches nothing so it gives UNKNOWN, which is also what 100 maps to.
     */
    public static SearchResponse getResponseForCode(int responseCode) {
        for (SearchResponse response : values()) {
            if (response.mCode == responseCode) {
                return response;
            }
        }
        return SearchResponse.UNKNOWN;
    }

    public int getCode() {
        return mCode;
    }
}
