/*
 * Closes the account dialog once a login succeeds; the login response itself is ignored.
 */
package com.renvinia.android.fragment

import com.renvinia.android.util.CLZResponse

internal class CloudSyncAccountDialogListener : AccountDialogFragment.AccountDialogFragmentListener {
    override fun didLoginSuccessfully(fragment: AccountDialogFragment, response: CLZResponse) {
        fragment.dismiss()
    }

}
