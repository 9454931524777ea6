/*
 * Carries which WelcomeActivity subclass to launch, compared by value.
 */
package com.renvinia.android.freemode

data class WelcomeActivityInput(
    val welcomeActivityClass: Class<out WelcomeActivity>
)
