package com.renvinia.android.util

/**
 * The padding a view had when an insets listener was set on it, so each insets pass can add to
 * the original values.
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
