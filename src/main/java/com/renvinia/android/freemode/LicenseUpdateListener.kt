/*
 * Forwards product updates from IapHelper to WelcomeActivity: it copies the fresh monthly and
 * yearly products into the activity, then redraws the prices on the UI thread through a posted
 * runnable. License updates are ignored.
 */
package com.renvinia.android.freemode

import android.view.View

import com.renvinia.android.iap.IapHelper
import com.renvinia.android.iap.License

internal class LicenseUpdateListener(private val activity: WelcomeActivity) : IapHelper.LicenseUpdateListener {

    override fun licenseDidUpdate(newLicense: License) {
        // not used
    }

    override fun productsDidUpdate() {
        activity.monthlyProduct = activity.iapHelper.getMonthlyProduct()
        activity.yearlyProduct = activity.iapHelper.getYearlyProduct()

        activity
            .findViewById<View>(android.R.id.content)
            ?.rootView
            ?.post {
                activity.updatePrices()
            }
    }
}
