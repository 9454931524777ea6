/*
 * Classifies a screen width in dp as PHONE or TABLET. Widths from 600 dp up count as TABLET, so
 * 599 gives PHONE and 600 gives TABLET.
 */
package com.renvinia.android.edit

enum class EditLayout {
    PHONE,
    TABLET;

    companion object {
        const val tabletWidthDp = 600

        fun editLayoutForWidthDp(widthDp: Int): EditLayout {
            return if (widthDp >= tabletWidthDp) {
                TABLET
            } else {
                PHONE
            }
        }
    }
}
