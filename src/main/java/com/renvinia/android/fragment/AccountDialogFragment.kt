/*
 * Hosts one of three child screens (sign-up, login or logged-in) in a single container inside a
 * dialog and moves between them as the user acts. On a fresh start, onCreate picks the first
 * screen from the stored user name and access token. After recreation it finds the existing
 * children by tag and rebinds their listeners. Each child reports through its own listener object,
 * which toggles a shared loading overlay and then either shows a ThreeButtonDialogFragment or
 * pushes the login screen. A successful login, or a confirmed sign-up, is passed on to
 * accountDialogFragmentListener.
 */
package com.renvinia.android.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope

import com.renvinia.R
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.fragment.SignUpFragment.OnSignUpListener
import com.renvinia.android.fragment.ThreeButtonDialogFragment.OnPositiveButtonClickListener
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.showSafely
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.accessToken

import kotlinx.coroutines.launch

class AccountDialogFragment : RoboORMSherlockDialogFragment() {

	interface AccountDialogFragmentListener {
		fun didLoginSuccessfully(fragment: AccountDialogFragment, response: CLZResponse)
	}

	/**
	 * Gets successful logins, either from the login screen or from the sign-up success dialog's
	 * positive button; while it is null those results are dropped.
	 */
	var accountDialogFragmentListener: AccountDialogFragmentListener? = null

	internal lateinit var appConstants: AppConstants
	private lateinit var prefs: Prefs
	lateinit var iapHelper: IapHelper

	/**
	 * Set only for a successful sign-up, just before the success dialog is shown; that dialog's
	 * positive button reports it, and it is saved across recreation.
	 */
	var signUpSuccessResponse: CLZResponse? = null

	/**
	 * Read only in onCreate on a fresh start, so it must be set before then; when true, the
	 * sign-up screen is never the first screen.
	 */
	var skipSignUp: Boolean = false

	/**
	 * Handed only to a login screen that onCreate creates as the first screen, not to one pushed
	 * later.
	 */
	var prefillUserName: String? = null

	private var toolbar: Toolbar? = null

	private var loadingView: View? = null
	/**
	 * Makes showLoading and hideLoading idempotent, so repeated or unbalanced calls from the
	 * children change the overlay at most once.
	 */
	private var isLoading: Boolean = false

	private var signUpFragment: SignUpFragment? = null
	private var loginFragment: LoginFragment? = null
	private var loggedInFragment: LoggedInFragment? = null

	private val signUpListener = object : OnSignUpListener {
		override fun alreadyHaveAccountButtonPushed(fragment: SignUpFragment) {
			pushLoginFragment(null)
		}

		// Branches on the response: success fetches the license, code 22 (shown as an address
		// already in use) falls back to login with the email prefilled, and code 3562 (shown as a
		// subscription being needed) offers the subscription screen; anything else shows the
		// server message.
		override fun didSignUp(fragment: SignUpFragment, email: String, response: CLZResponse) {
			if (!response.isError) {
				lifecycleScope.launch {
					// The license is fetched before the overlay is hidden, so the overlay stays up
					// for the whole wait.
					iapHelper.getLicenseFromServer()
					hideLoading()
					signUpSuccessResponse = response

					val dialog = ThreeButtonDialogFragment.newInstance(
						"Sign up succeeded",
						"Your account has been created and your password has been sent to your email address.\nYou are logged in.",
						signupSuccessDialogListener,
					)

					// The tag lets onCreate bind signupSuccessDialogListener again to this dialog
					// after recreation.
					dialog.showSafely(childFragmentManager, FRAGMENT_TAG_DIALOG_SIGNUP_SUCCESS)
					AnalyticsHelper.logEvent("sign_up", null)
				}
			} else if (response.responseCode == 22) {
				hideLoading()
				val dialog = ThreeButtonDialogFragment.newInstance(
					"Error",
					"E-mail address is already in use. Please enter your password.",
				)
				dialog.showSafely(childFragmentManager)
				pushLoginFragment(email)
			} else if (response.responseCode == 3562) {
				hideLoading()
				val dialog = ThreeButtonDialogFragment.newInstance(
					"Subscription required",
					"In order to sign up for a CLZ Account you need an active subscription.",
					"Manage subscriptions",
					null,
					"Cancel",
					signupIapDialogListener,
				)
				dialog.showSafely(childFragmentManager)
			} else {
				hideLoading()
				val dialog = ThreeButtonDialogFragment.newInstance(
					"Error",
					response.responseMessage,
				)
				dialog.showSafely(childFragmentManager)
			}
		}

		override fun hideLoading() {
			this@AccountDialogFragment.hideLoading()
		}

		override fun showLoading() {
			this@AccountDialogFragment.showLoading()
		}
	}

	private val loginFragmentListener = object : LoginFragment.LoginFragmentListener {
		override fun loginFragmentDidLogIn(fragment: LoginFragment, response: CLZResponse) {
			// Once the child manager's state is saved nothing here runs, so the loading overlay is
			// left as it was.
			if (!childFragmentManager.isStateSaved) {

				hideLoading()

				if (response.isError) {
					val dialog = ThreeButtonDialogFragment.newInstance(
						"Error",
						response.responseMessage,
					)
					dialog.showSafely(childFragmentManager)
				} else {
					accountDialogFragmentListener?.didLoginSuccessfully(this@AccountDialogFragment, response)
				}
			}
		}

		override fun shouldShowLoading() {
			showLoading()
		}

		override fun shouldHideLoading() {
			hideLoading()
		}

		override fun willLogOut() {
			showLoading()
		}

		override fun didLogOut() {
			hideLoading()
		}
	}

	private val loggedInFragmentListener = object : LoggedInFragment.Listener {
		override fun willLogOut() {
			showLoading()
		}

		override fun didLogOut() {
			hideLoading()

			// A new login screen replaces the logged-in one without a back stack entry, so Back
			// cannot return to the logged-in screen.
			loginFragment = LoginFragment()
			loginFragment!!.setLoginFragmentListener(loginFragmentListener)

			if (!childFragmentManager.isStateSaved) {
				childFragmentManager.commit {
					replace(R.id.root_framelayout, loginFragment!!, FRAGMENT_TAG_LOGIN)
				}
			}
		}
	}

	private val signupSuccessDialogListener: OnPositiveButtonClickListener = object : OnPositiveButtonClickListener() {
		override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
			// If no successful sign-up was kept, pressing the button does nothing.
			signUpSuccessResponse?.let {
				accountDialogFragmentListener?.didLoginSuccessfully(this@AccountDialogFragment, it)
			}
		}
	}

	private val signupIapDialogListener: OnPositiveButtonClickListener = object : OnPositiveButtonClickListener() {
		override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
			startActivity(Intent(activity, appConstants.iapActivityClass))
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// All three dependencies come from the application singleton, not from arguments.
		prefs = CLZApplication.instance.prefs
		iapHelper = CLZApplication.instance.iapHelper
		appConstants = CLZApplication.instance.appConstants
		super.onCreate(savedInstanceState)

		isCancelable = false

		// The first screen is picked like this: with skipSignUp false and no stored user name, it
		// is sign-up; with a user name but no access token, it is login; with both, it is
		// logged-in.
		if (savedInstanceState == null) {
			if (!skipSignUp && TextUtils.isEmpty(prefs.clzUserName)) {
				signUpFragment = SignUpFragment().also {
					it.onSignUpListener = signUpListener
					childFragmentManager.commit {
						add(R.id.root_framelayout, it, FRAGMENT_TAG_SIGNUP)
					}
				}
			} else {
				if (TextUtils.isEmpty(prefs.accessToken)) {
					loginFragment = LoginFragment().also {
						it.prefillUserName = prefillUserName
						childFragmentManager.commit {
							add(R.id.root_framelayout, it, FRAGMENT_TAG_LOGIN)
						}
					}
				} else {
					loggedInFragment = LoggedInFragment().also {
						it.listener = loggedInFragmentListener
						childFragmentManager.commit {
							add(R.id.root_framelayout, it, FRAGMENT_TAG_LOGGEDIN)
						}
					}
				}
			}
		} else {
			// After recreation the child fragments already exist, so they are found by tag and
			// their listeners rebound instead of adding new ones.
			signUpFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SIGNUP) as? SignUpFragment
			signUpFragment?.onSignUpListener = signUpListener

			loginFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_LOGIN) as? LoginFragment

			loggedInFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_LOGGEDIN) as? LoggedInFragment
			loggedInFragment?.listener = loggedInFragmentListener

			// Only a successful sign-up response is kept, so it comes back as one.
			if (savedInstanceState.containsKey(STATE_SIGNUP_RESPONSE_CODE)) {
				signUpSuccessResponse = CLZResponse(
					false,
					savedInstanceState.getInt(STATE_SIGNUP_RESPONSE_CODE),
					savedInstanceState.getString(STATE_SIGNUP_RESPONSE_MESSAGE),
					savedInstanceState.getString(STATE_SIGNUP_RESPONSE_RESULT),
				)
			}
		}
		// Runs on both paths, because the fresh login screen above is created without a listener.
		loginFragment?.setLoginFragmentListener(loginFragmentListener)

		// The success dialog may have been recreated with the fragment, so its button listener is
		// attached again through its tag.
		ThreeButtonDialogFragment.bindListener(
			childFragmentManager,
			FRAGMENT_TAG_DIALOG_SIGNUP_SUCCESS,
			signupSuccessDialogListener,
		)
	}

	/**
	 * Keeps the sign-up response for a recreated success dialog, whose positive button reports it.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Nothing is written when no successful sign-up is kept, so onCreate's containsKey check
		// then leaves signUpSuccessResponse null.
		signUpSuccessResponse?.let {
			outState.putInt(STATE_SIGNUP_RESPONSE_CODE, it.responseCode)
			outState.putString(STATE_SIGNUP_RESPONSE_MESSAGE, it.responseMessage)
			outState.putString(STATE_SIGNUP_RESPONSE_RESULT, it.result)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.accountdialog, container)
	}

	override fun onStart() {
		super.onStart()
		// The dialog's toolbar and screens fill the window; a wrapped window leaves them no room.
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		toolbar = view.findViewById(R.id.toolbar)
		toolbar!!.title = "CLZ Account"

		dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
				// Back first pops the child back stack, for example returning from a pushed login
				// screen to sign-up, and dismisses only when the stack is empty. Only ACTION_DOWN
				// is consumed; the matching ACTION_UP returns false.
				if (childFragmentManager.backStackEntryCount >= 1) {
					childFragmentManager.popBackStack()
				} else {
					dismiss()
				}
				return@OnKeyListener true
			}
			false
		})

		dialog?.setCanceledOnTouchOutside(true)

		// Until this runs loadingView is null, so earlier show or hide calls change only isLoading
		// and not what is on screen.
		loadingView = view.findViewById(R.id.simple_progress)
	}

	internal fun hideLoading() {
		if (isLoading) {
			isLoading = false
			loadingView?.visibility = View.GONE
		}
	}

	/**
	 * Does nothing once the state is saved. Otherwise it reuses any existing login screen, gives
	 * it the email as an argument when it is non-empty, and replaces the current screen on the
	 * back stack so Back returns to it.
	 */
	internal fun pushLoginFragment(email: String?) {
		if (!childFragmentManager.isStateSaved) {
			hideLoading()

			if (loginFragment == null) {
				loginFragment = LoginFragment()
				loginFragment?.setLoginFragmentListener(loginFragmentListener)
			}
			if (!TextUtils.isEmpty(email)) {
				val arguments = Bundle()
				arguments.putString("email", email)
				loginFragment?.arguments = arguments
			}
			if (loginFragment != null) {
				childFragmentManager.commit {
					addToBackStack(null)
					setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
					replace(R.id.root_framelayout, loginFragment!!, FRAGMENT_TAG_LOGIN)
				}
			}
		}
	}

	internal fun showLoading() {
		if (!isLoading) {
			isLoading = true
			loadingView?.visibility = View.VISIBLE
			// Moves the overlay to the top of its parent's drawing order, so it covers whichever
			// child screen is showing.
			loadingView?.bringToFront()
		}
	}

	companion object {

		/**
		 * The only public tag; callers use it to show or find this dialog, while the others name
		 * child screens.
		 */
		const val FRAGMENT_TAG_ACCOUNT_DIALOG = "FRAGMENT_TAG_ACCOUNT_DIALOG"
		private const val FRAGMENT_TAG_SIGNUP = "FRAGMENT_TAG_SIGNUP"
		private const val FRAGMENT_TAG_LOGIN = "FRAGMENT_TAG_LOGIN"
		private const val FRAGMENT_TAG_LOGGEDIN = "FRAGMENT_TAG_LOGGEDIN"
		private const val FRAGMENT_TAG_DIALOG_SIGNUP_SUCCESS = "FRAGMENT_TAG_DIALOG_SIGNUP_SUCCESS"
		/**
		 * Bundle keys for the saved sign-up response; isError is not stored because only
		 * successful responses are saved.
		 */
		private const val STATE_SIGNUP_RESPONSE_CODE = "STATE_SIGNUP_RESPONSE_CODE"
		private const val STATE_SIGNUP_RESPONSE_MESSAGE = "STATE_SIGNUP_RESPONSE_MESSAGE"
		private const val STATE_SIGNUP_RESPONSE_RESULT = "STATE_SIGNUP_RESPONSE_RESULT"
	}
}
