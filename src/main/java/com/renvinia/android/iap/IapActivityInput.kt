/*
 * Carries the activity class to launch and the skip-trial flag.
 */
package com.renvinia.android.iap

data class IapActivityInput(
    val iapActivityClass: Class<out com.renvinia.android.iap.IAPActivity?>,
    val skipTrial: Boolean
)
