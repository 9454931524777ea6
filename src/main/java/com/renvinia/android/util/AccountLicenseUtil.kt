/*
 * Shows a not-logged-in dialog and handles its buttons: the positive one opens a login dialog that
 * dismisses itself once login succeeds, and the other two do nothing. The class passes itself as
 * the button listener, so showInvalidPasswordDialog is the entry point and the click callbacks
 * follow from it.
 */
package com.renvinia.android.util

import androidx.fragment.app.FragmentManager
import com.renvinia.android.fragment.AccountDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment

abstract class AccountLicenseUtil : ThreeButtonDialogFragment.OnButtonClickListener {
	/**
	 * Read each time a dialog is shown, so the getter runs anew on each show.
	 */
	abstract val fragmentManager: FragmentManager

	override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
		val accountFragment = AccountDialogFragment().apply {
			skipSignUp = true
			accountDialogFragmentListener = (object : AccountDialogFragment.AccountDialogFragmentListener {
				override fun didLoginSuccessfully(fragment: AccountDialogFragment, response: CLZResponse) {
					// Only the login dialog is dismissed here; the response is not used.
					fragment.dismiss()
				}
			})
			setOnDismissListener { }
		}
		
		accountFragment.show(fragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")
	}

	override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {}

	override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

	fun showInvalidPasswordDialog() {
		// The neutral label is null, and this object is passed as the listener, so its three
		// callbacks receive the clicks.
		val dialogFragment = ThreeButtonDialogFragment.newInstance(
			"Not logged in",
			"Please verify your login information to continue",
			"Log in with CLZ Account", null, "Cancel", this
		)
		
		// This fixed tag differs from the login dialog's tag.
		dialogFragment.show(fragmentManager, FRAGMENT_TAG_INVALID_LOGIN)
	}

	companion object {
		private const val FRAGMENT_TAG_INVALID_LOGIN = "FRAGMENT_TAG_INVALID_LOGIN"
	}
}
