package com.renvinia.android.activity

/**
 * The navigation steps from the root folder down to the level that shows, in that order; the
 * prefs keep it so the main screen reopens where it was left.
 */
data class NavigationState(val navigationSteps: List<NavigationStep>) {

    companion object {
        @JvmStatic
        val empty = NavigationState(emptyList())
    }
}
