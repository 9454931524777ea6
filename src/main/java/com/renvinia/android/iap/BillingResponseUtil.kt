/*
 * Turns a Play Billing response code into an English message for logs or display. Each known
 * BillingResponseCode constant has its own text, and codes outside the list fall back to a generic
 * message.
 */
package com.renvinia.android.iap

import com.android.billingclient.api.BillingClient

class BillingResponseUtil {
    companion object {
        /**
         * Callable through the companion without an instance; for example, passing
         * BillingClient.BillingResponseCode.USER_CANCELED returns the user-canceled message.
         */
        fun messageForBillingResponseCode(billingResponseCode: Int): String {
            // The literal -3 is matched on its own, and any other unlisted code, including other
            // negative values, yields "Unknown Play Store error.".
            return when (billingResponseCode) {
                BillingClient.BillingResponseCode.OK -> "All OK."
                BillingClient.BillingResponseCode.USER_CANCELED -> "User canceled the purchase flow."
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "The network connection is down."
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Billing API version is not supported for the type requested."
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Requested product is not available for purchase."
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Developer error."
                BillingClient.BillingResponseCode.ERROR -> "Fatal error during the API action."
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "Failure to purchase since item is already owned."
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "Failure to consume since item is not owned."
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Play Store service disconnected. Please restart this app and try again."
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "Requested feature is not supported by Play Store on the current device."

                -3 -> "The request has reached the maximum timeout before Google Play responds."
                else -> "Unknown Play Store error."
            }
        }
    }
}
