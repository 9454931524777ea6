/*
 * Pairs an edit fragment class with the title shown on its tab.
 */
package com.renvinia.android.edit

data class EditTabInfo(
    val fragmentClass: Class<out EditBaseFragment>,
    val tabTitle: String
)
