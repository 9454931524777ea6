/*
 * Holds one grade's value in cents with stale and most-common flags; toString prints these but not
 * the sale date.
 */
package com.renvinia.android.findvalue

import java.util.Date

data class ValueEntry(
        var grade: String,
        var valueCents: Int,
        var isStale: Boolean,
        var isMostCommon: Boolean,
        val lastSaleDate: Date?
) {

    override fun toString(): String {
        return "${grade}, stale=${isStale}, isMostCommon=${isMostCommon}, value=${valueCents}"
    }

}
