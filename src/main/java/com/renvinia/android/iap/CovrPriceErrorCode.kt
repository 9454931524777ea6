/*
 * Maps numeric CovrPrice error codes to constants; getErrorForCode returns null for any unlisted
 * code, such as 3005.
 */
package com.renvinia.android.iap

enum class CovrPriceErrorCode(private val code: Int) {
    INVALID_EMAIL(3001),
    CUSTOMER_NOT_FOUND(3002),
    CLZ_SUB_NOT_FOUND(3003),
    CLZ_SUB_EXPIRED(3004),
    ALREADY_SUBSCRIBED_AT_COVRPRICE(3006),
    SUB_ACTIVE(3007),
    SUB_WAITING_FOR_AUTO_RENEWAL(3008);

    companion object {
        fun getErrorForCode(code: Int): CovrPriceErrorCode? {
            return entries.firstOrNull { it.code == code }
        }
    }
}
