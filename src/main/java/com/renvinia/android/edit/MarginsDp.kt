package com.renvinia.android.edit

/**
 * Margins in dp, applied through LinearLayout.LayoutParams.setMarginsDp.
 */
data class MarginsDp(val left: Int, val top: Int, val right: Int, val bottom: Int)
