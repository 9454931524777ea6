/*
 * Reacts to a successful account login by closing the login dialog and fetching the license in the
 * fragment's lifecycle scope. The license is stored on the fragment, and then either a toast or a
 * dialog reports whether a subscription exists. After that, the spinner is hidden and the screen
 * redrawn.
 */
package com.renvinia.android.iap

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.renvinia.android.fragment.AccountDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.CLZResponse

import kotlinx.coroutines.launch

class IapFragmentOnViewCreatedListener(private val iapFragment: IapFragment) :
    AccountDialogFragment.AccountDialogFragmentListener {
    override fun didLoginSuccessfully(fragment: AccountDialogFragment, response: CLZResponse) {
        // The login dialog is dismissed first, so the spinner and any later dialog are not layered
        // under it.
        fragment.dismiss()
        iapFragment.showLoading()
        // Launching in the fragment's lifecycle scope cancels the fetch if the fragment is
        // destroyed before it returns.
        iapFragment.lifecycleScope.launch {
            val licenseResponse = iapFragment.iapHelper.getLicenseFromServer()
            iapFragment.license = licenseResponse.license
            if (licenseResponse.license.isSubscribed) {
                // The context is null when the fragment is detached, and then the toast is
                // skipped.
                val context: Context? = iapFragment.context
                if (context != null) {
                    Toast.makeText(context, "Successfully logged in, active subscription found!", Toast.LENGTH_LONG).show()
                }
            } else {
                ThreeButtonDialogFragment.newInstance(
                    "Login",
                    "Successfully logged in, no subscription found."
                )
                    .show(iapFragment.childFragmentManager)
            }
            // The spinner is cleared only after the message is shown, and this runs in both
            // branches.
            iapFragment.hideLoading()
            iapFragment.refreshContent()
        }
    }
}
