/*
 * Positive-button handler for the purchase-success dialog; confirming closes WelcomeActivity.
 */
package com.renvinia.android.freemode

import com.renvinia.android.fragment.ThreeButtonDialogFragment

internal class SuccessfulPurchaseButtonListener(private val activity: WelcomeActivity) : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {

    override fun onPositiveButtonClicked(df: ThreeButtonDialogFragment?) {
        activity.finish()
    }
}
