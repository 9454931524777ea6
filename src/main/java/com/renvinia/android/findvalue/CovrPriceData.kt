/*
 * Holds a price id, an optional link, and lists of raw and slabbed value entries.
 */
package com.renvinia.android.findvalue

data class CovrPriceData(
    var corePriceId: String = "",
    var covrPriceUrl: String? = null,
    var rawValueEntries: List<ValueEntry> = listOf(),
    var slabbedValueEntries: List<ValueEntry> = listOf()
)
