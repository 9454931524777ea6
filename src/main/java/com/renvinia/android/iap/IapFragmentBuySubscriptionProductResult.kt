/*
 * Re-reads the license from the server after a subscription purchase and tells the user how it
 * went. The fetched license is stored on the fragment, and the spinner is hidden and the screen
 * redrawn, before any dialog appears. A subscribed license combined with the switch kind picks the
 * success text. Every other outcome shows the failure dialog. The function suspends on the server
 * call, so it has to run inside a coroutine.
 */
package com.renvinia.android.iap

import com.renvinia.android.fragment.ThreeButtonDialogFragment

suspend fun buySubscriptionProductResult(iapFragment: IapFragment, response: ClzIapResponse) {
    val licenseResponse = iapFragment.iapHelper.getLicenseFromServer()
    val newLicense = licenseResponse.license
    iapFragment.license = newLicense
    iapFragment.hideLoading()
    iapFragment.refreshContent()
    // The success branches need both a subscribed license and a matching switch kind; matching the
    // kind alone is not enough.
    if (newLicense.isSubscribed && response.subscriptionSwitch === SubscriptionSwitch.NONE) {
        val iapActivity = iapFragment.iapActivity
        // The activity may be null once the fragment is detached, and then the result flag is
        // skipped but the dialog still shows.
        iapActivity?.putDidSubscribeActivityResult()
        ThreeButtonDialogFragment.newInstance("Success", "Purchase successful!")
            .show(iapFragment.childFragmentManager)
    } else if (newLicense.isSubscribed && response.subscriptionSwitch === SubscriptionSwitch.MONTHLY_TO_YEARLY) {
        val iapActivity = iapFragment.iapActivity
        iapActivity?.putDidSubscribeActivityResult()
        ThreeButtonDialogFragment.newInstance(
            "Switch succeeded",
            "The yearly subscription will become active after your current monthly subscription ends."
        )
            .show(iapFragment.childFragmentManager)
    } else if (newLicense.isSubscribed && response.subscriptionSwitch === SubscriptionSwitch.YEARLY_TO_MONTHLY) {
        val iapActivity = iapFragment.iapActivity
        iapActivity?.putDidSubscribeActivityResult()
        ThreeButtonDialogFragment.newInstance(
            "Switch succeeded",
            "The monthly subscription will become active after your current yearly subscription ends."
        )
            .show(iapFragment.childFragmentManager)
    } else {
        // This branch is reached when the license is not subscribed, or when the switch matches
        // none of the three checked values.
        ThreeButtonDialogFragment.newInstance(
            "Fail",
            "Error while registering purchase"
        )
            .show(iapFragment.childFragmentManager)
    }
}
