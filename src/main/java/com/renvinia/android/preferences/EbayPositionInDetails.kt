/*
 * Choices for where eBay content is placed in details. getById returns null for unknown ids.
 */
package com.renvinia.android.preferences

enum class EbayPositionInDetails(val id: Int, val displayName: String) {
    NEXT_TO_COVER(0, "Next to cover"),
    IN_LINKS(1, "In Links section"),
    IN_ACTION_MENU(2, "In Action menu");

    companion object {
        fun getById(id: Int) = entries.firstOrNull { it.id == id }
    }
}
