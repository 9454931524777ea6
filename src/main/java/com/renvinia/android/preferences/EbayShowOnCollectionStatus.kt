/*
 * Choices for which collection entries show eBay data, with a stored id and a label.
 */
package com.renvinia.android.preferences

enum class EbayShowOnCollectionStatus(val id: Int, val displayName: String) {
    ALL_ENTRIES(0, "Show for all entries"),
    WISH_LIST_ONLY(1, "Show for Wish List entries only");

    companion object {
        fun getById(id: Int): EbayShowOnCollectionStatus {
            // Unknown ids fall back to ALL_ENTRIES.
            return when (id) {
                ALL_ENTRIES.id -> ALL_ENTRIES
                WISH_LIST_ONLY.id -> WISH_LIST_ONLY
                else -> ALL_ENTRIES
            }
        }
    }
}
