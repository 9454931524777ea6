/*
 * Filter choices for eBay searches, each with a stored id and a label.
 */
package com.renvinia.android.preferences

enum class EbaySearchFilter(val id: Int, val displayName: String) {
    AUTOMATIC(0, "Automatic"),
    SHOW_ALL(1, "Show all eBay listings"),
    SHOW_SOLD_ONLY(2, "Show Sold listings only");

    companion object {
        fun getById(id: Int): EbaySearchFilter {
            // Any id other than 0, 1 or 2 maps to AUTOMATIC, so stored values outside the range
            // fall back.
            return when (id) {
                AUTOMATIC.id -> AUTOMATIC
                SHOW_ALL.id -> SHOW_ALL
                SHOW_SOLD_ONLY.id -> SHOW_SOLD_ONLY
                else -> AUTOMATIC
            }
        }
    }
}
