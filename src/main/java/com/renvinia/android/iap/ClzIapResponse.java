/*
 * Response from an in-app purchase call that adds a SubscriptionSwitch to the CLZResponse fields.
 */
package com.renvinia.android.iap;

import com.renvinia.android.util.CLZResponse;

public final class ClzIapResponse extends CLZResponse {

    private final SubscriptionSwitch subscriptionSwitch;

    public ClzIapResponse(boolean isSuccess, int responseCode, String message, String data, SubscriptionSwitch subscriptionSwitch) {
        super(isSuccess, responseCode, message, data);

        this.subscriptionSwitch = subscriptionSwitch;
    }

    public final SubscriptionSwitch getSubscriptionSwitch() {
        return subscriptionSwitch;
    }

    /**
     * Any code other than 1, for example 0 or 2, asks for an error dialog; isSuccess is not
     * consulted.
     */
    public final boolean shouldShowErrorDialog() {
        return getResponseCode() != 1;
    }

}
