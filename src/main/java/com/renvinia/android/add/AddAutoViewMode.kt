/*
 * Two view modes whose id and index match, with CARDS as the default; any id other than 0 maps to
 * LIST.
 */
package com.renvinia.android.add

enum class AddAutoViewMode(val id: Int, val index: Int) {
    CARDS(0, 0),
    LIST(1, 1);

    companion object {

        val default: AddAutoViewMode = CARDS

        val ordered: List<AddAutoViewMode> = listOf(CARDS, LIST)

        fun getViewModeForId(id: Int): AddAutoViewMode {
            return when (id) {
                0 -> CARDS
                else -> LIST
            }
        }
    }
}
