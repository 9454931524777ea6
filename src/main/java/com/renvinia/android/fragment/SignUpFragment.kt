/*
 * Runs the sign-up screen, which offers sign-up with Google, sign-up by email address, or a switch
 * to the login screen. Both sign-up paths end in signUp, which sends a request to the server,
 * stores the returned tokens and username in Prefs, asks IapHelper for the license and reports the
 * outcome through onSignUpListener. The host must set onSignUpListener, because loading indicators
 * and results are shown only through it. onCreate fills the lateinit dependencies from
 * CLZApplication before the view is built, so every later step can rely on them.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope

import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.IntentUtils
import com.renvinia.android.util.JsonUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.setAccessToken
import com.renvinia.android.util.setRefreshToken
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import kotlinx.coroutines.launch

/**
 * Owns no sign-up state of its own; the results are written to Prefs and passed to the listener.
 */
class SignUpFragment : RoboORMSherlockFragment() {

    private lateinit var accountBulletsTextView: TextView
    private lateinit var signUpWithGoogleButton: View
    private lateinit var signUpWithEmailButton: View
    private lateinit var loginButton: View
    private lateinit var contactTextView: TextView
    private lateinit var legalTextView: TextView

    /**
     * Only hands off to the host; nothing happens when no listener is set.
     */
    private fun login() {
        onSignUpListener?.alreadyHaveAccountButtonPushed(this)
    }

    /**
     * The dialog is shown on childFragmentManager, so it belongs to this fragment's lifecycle; the
     * entered address comes back through emailInputDialogFragmentListener.
     */
    private fun presentSignUpWithEmail() {
        val dialogFragment = EmailInputDialogFragment()
        dialogFragment.setListener(emailInputDialogFragmentListener)
        dialogFragment.show(childFragmentManager, "tagje")
    }

    /**
     * Shows loading first, then starts signUp in lifecycleScope, so the network call is cancelled
     * if this fragment's lifecycle is destroyed.
     */
    private val emailInputDialogFragmentListener: EmailInputDialogFragment.Listener =
        object : EmailInputDialogFragment.Listener {
            override fun didEnterEmailAddress(fragment: EmailInputDialogFragment, email: String) {
                onSignUpListener?.showLoading()

                lifecycleScope.launch {
                    signUp(email)
                }
            }
        }


	private lateinit var appConstants: AppConstants
	private lateinit var prefs: Prefs
	private lateinit var iapHelper: IapHelper

	/**
	 * Every callback is made with a safe call, so a null listener drops results and loading
	 * changes without error.
	 */
	var onSignUpListener: OnSignUpListener? = null

	/**
	 * showLoading and hideLoading bracket a sign-up attempt; didSignUp carries both successes and
	 * failures as a CLZResponse.
	 */
	interface OnSignUpListener {
		fun didSignUp(fragment: SignUpFragment, email: String, response: CLZResponse)
		fun alreadyHaveAccountButtonPushed(fragment: SignUpFragment)
		fun showLoading()
		fun hideLoading()
	}


    /**
     * Once a context is present, each branch calls didSignUp exactly once. A server error passes
     * the server's response through unchanged, and a missing body or a missing field is turned
     * into a generic error response.
     */
    suspend fun signUp(email: String) {
        // When the fragment is detached, this returns without any callback, so the loading state
        // that the caller shows stays on.
        val context = this.context ?: return

        val response = QueryExecutor.signUp(
                context = context,
                appName = appConstants.connectUtilAppName,
                email = email
        )

        val jsonObject = response.jsonObject

        if (!response.isError) {
            if (jsonObject != null) {
                val accessToken = JsonUtil.getString(jsonObject, "accessToken")
                val refreshToken = JsonUtil.getString(jsonObject, "refreshToken")
                val username = JsonUtil.getString(jsonObject, "username")
                // All three values must be present and non-empty; for example, a body with valid
                // tokens but username "" is reported as "Unable to parse data" and stores nothing.
                if (accessToken != null &&
                        accessToken.isNotEmpty() &&
                        refreshToken != null &&
                        refreshToken.isNotEmpty() &&
                        username != null &&
                        username.isNotEmpty()
                ) {
                    prefs.setAccessToken(accessToken)
                    prefs.setRefreshToken(refreshToken)
                    prefs.clzUserName = username

                    // Called only after both tokens and the username are stored in Prefs, before
                    // the host hears of success.
                    iapHelper.getLicenseFromServer()

                    onSignUpListener?.didSignUp(this, email, response)
                } else {
                    onSignUpListener?.didSignUp(this, email, CLZResponse.genericErrorResponse("Unable to parse data"))
                }
            } else {
                onSignUpListener?.didSignUp(this, email, CLZResponse.genericErrorResponse("No data"))
            }
        } else {
            onSignUpListener?.didSignUp(this, email, response)
        }
    }

    /**
     * The dependencies are assigned before super.onCreate, so they are already set for anything
     * the superclass does during creation and for every later lifecycle step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appConstants = CLZApplication.instance.appConstants
        prefs = CLZApplication.instance.prefs
        iapHelper = CLZApplication.instance.iapHelper

        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_signup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        accountBulletsTextView = view.findViewById(R.id.accountBulletsTextView)
        signUpWithGoogleButton = view.findViewById(R.id.signUpWithGoogleButton)
        signUpWithEmailButton = view.findViewById(R.id.signUpWithEmailButton)
        loginButton = view.findViewById(R.id.loginButton)
        contactTextView = view.findViewById(R.id.contactTextView)
        legalTextView = view.findViewById(R.id.legalTextView)


	    val collName = appConstants.collNameLowerCaseForCount(1)
	    // trimIndent strips the shared leading whitespace, so each bullet starts at the line's
	    // first column.
	    val bulletPointsText = """
        • Back up your $collName data to the Shelfbox Cloud
        • Sync your $collName data to other devices
        • Unlock the full app on other devices
        """.trimIndent()

	    accountBulletsTextView.text = bulletPointsText
	    signUpWithGoogleButton.setOnClickListener {
		    signUpWithGoogle()
	    }
	    signUpWithEmailButton.setOnClickListener { presentSignUpWithEmail() }
	    loginButton.setOnClickListener { login() }


	    // Picked once per view creation and captured by all three link spans below, so a theme
	    // change shows only after the view is rebuilt.
	    val linkColor = if (prefs.currentTheme.themeTint == AppThemeProvider.ThemeTint.LIGHT) {
			Color.parseColor("#1282A4")
	    } else {
			resources.getColor(R.color.colorAccent)
	    }

	    val contactString = "Questions or concerns? Contact us!"
	    val contactSpannableString = SpannableString(contactString)
	    // The span covers the whole sentence, so a tap anywhere on it opens the email chooser.
	    val clickableSpan = object : ClickableSpan() {
		    override fun onClick(widget: View) {
			    // A tap that arrives while the fragment is detached does nothing.
			    context?.let { context ->
				    val email = "Sign up question"
				    val body = ""


				    val i: Intent = IntentUtils.newEmailIntent(
						    context,
						    appConstants,
						    email,
						    body,
						    prefs.clzUserName
				    )
				    startActivity(Intent.createChooser(i, "Send E-Mail"))
			    }
		    }

		    // Keeps the default link styling from super and replaces only the colour.
		    override fun updateDrawState(paint: TextPaint) {
			    super.updateDrawState(paint)
			    paint.color = linkColor
		    }
	    }
	    contactSpannableString.setSpan(clickableSpan, 0, contactString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
	    contactTextView.text = contactSpannableString
	    // Without LinkMovementMethod the TextView does not send taps to ClickableSpan.onClick.
	    contactTextView.movementMethod = LinkMovementMethod.getInstance()

	    val legalString = "By creating a Shelfbox Account you agree to the\nTerms of Use and the Privacy Statement"
	    val legalSpannableString = SpannableString(legalString)

	    val termsClickableSpan = object : ClickableSpan() {
		    override fun onClick(widget: View) {
			    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shelfbox.example/terms-of-use")))
		    }

		    override fun updateDrawState(paint: TextPaint) {
			    super.updateDrawState(paint)
			    paint.color = linkColor
		    }
	    }
	    val privacyClickableSpan = object : ClickableSpan() {
		    override fun onClick(widget: View) {
			    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shelfbox.example/privacy-policy")))
		    }

		    override fun updateDrawState(paint: TextPaint) {
			    super.updateDrawState(paint)
			    paint.color = linkColor
		    }
	    }

	    // Span bounds come from indexOf, so each phrase must appear word for word in legalString;
	    // if one is missing, the start is -1 and setSpan rejects the range.
	    legalSpannableString.setSpan(termsClickableSpan, legalString.indexOf("Terms of Use"), legalString.indexOf("Terms of Use") + "Terms of Use".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
	    legalSpannableString.setSpan(privacyClickableSpan, legalString.indexOf("Privacy Statement"), legalString.indexOf("Privacy Statement") + "Privacy Statement".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
	    legalTextView.text = legalSpannableString
	    legalTextView.movementMethod = LinkMovementMethod.getInstance()
    }

	/**
	 * Loading is shown before any check, so each failure path below must call hideLoading itself.
	 */
	private fun signUpWithGoogle() {
		val context = this.context ?: return
		onSignUpListener?.showLoading()

		val getSignInWithGoogleOption = GetGoogleIdOption.Builder()
		// With false, every Google account on the device is offered, not only the accounts that
		// have already authorized this app.
		getSignInWithGoogleOption.setFilterByAuthorizedAccounts(false)

		val serverClientId = appConstants.signUpWithGoogleServerClientId
		// An empty client id throws right away, before any credential request is made.
		if (serverClientId.isEmpty()) {
			throw IllegalArgumentException("serverClientId should not be empty")
		}

		// The builder carries the authorized-accounts flag set above.
		val googleIdOption = getSignInWithGoogleOption.setServerClientId(serverClientId).build()

		val request = GetCredentialRequest.Builder()
				.addCredentialOption(googleIdOption)
				.build()

		// The credential prompt and the server call both run in lifecycleScope and are cancelled
		// along with the fragment's lifecycle.
		lifecycleScope.launch {
			try {
				val result = CLZApplication.credentialManager.getCredential(context, request)
				val credential = result.credential

				// Any result that is not a CustomCredential shows an error dialog, logs the
				// problem and ends loading.
				if (credential !is CustomCredential) {
					ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
							.show(childFragmentManager)
					Log.e("TAG", "Unexpected type of credential")
					onSignUpListener?.hideLoading()
					return@launch
				}
				if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
					// Sign up with the ID token of the Google credential.
					try {
						val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
						// On this path hideLoading is never called here; signUp reports the result
						// through didSignUp instead.
						signUp(googleIdTokenCredential.idToken)
					} catch (e: GoogleIdTokenParsingException) {
						ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
								.show(childFragmentManager)
						Log.e("TAG", "Received an invalid google id token response", e)
						onSignUpListener?.hideLoading()
					}
				} else {
					ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
							.show(childFragmentManager)
					// Catch any unrecognized credential type here.
					Log.e("TAG", "Unexpected type of credential")
					onSignUpListener?.hideLoading()
				}
			} catch (e: GetCredentialException) {
				// A user cancel only clears the loading state, while every other credential
				// failure also shows the error dialog.
				if (e.type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
					ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
							.show(childFragmentManager)
				}
				onSignUpListener?.hideLoading()
				e.printStackTrace()
			}
		}
	}

	companion object {
		const val ERROR_CODE_NOT_SUBSCRIBED = 3562
	}
}
