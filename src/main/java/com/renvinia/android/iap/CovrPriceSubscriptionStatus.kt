/*
 * Parses subscription status strings from XML into constants by an exact match on
 * xmlIdentifierString.
 */
package com.renvinia.android.iap

enum class CovrPriceSubscriptionStatus(val xmlIdentifierString: String) {
    NONE("none"),
    SUBSCRIBED("subscribed"),
    NOT_SUBSCRIBED("not-subscribed");

    companion object {
        @JvmStatic
        fun statusForStatusString(statusString: String): CovrPriceSubscriptionStatus {
            // Unknown strings, or strings that differ in case, fall back to DEFAULT, which is
            // NONE.
            return CovrPriceSubscriptionStatus.entries.firstOrNull { it.xmlIdentifierString == statusString } ?: DEFAULT
        }

        val DEFAULT = NONE
    }
}
