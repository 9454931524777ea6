/*
 * Runs the login screen: it signs a user in or out against a remote service and stores the tokens
 * and username in Prefs. onCreate takes prefs, constants and the IAP helper from the application
 * instance. onViewCreated then binds the views, fills in the username and wires the clickable
 * links, the buttons and the password key action. login() calls QueryExecutor.logIn in
 * lifecycleScope. A two-factor error goes to showMfaDialog, which retries with the code. Any
 * success ends in didLogin, which stores the tokens, fetches the license and tells the listener,
 * which gets show/hide loading calls around each request.
 */
package com.renvinia.android.fragment

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.showSafely
import com.renvinia.android.util.CLZJsonResponse
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.IntentUtils
import com.renvinia.android.util.JsonUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.accessToken
import com.renvinia.android.util.refreshToken
import com.renvinia.android.util.setAccessToken
import com.renvinia.android.util.setRefreshToken
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

class LoginFragment : RoboORMSherlockFragment() {
  /**
   * Host callbacks. willLogOut fires before the logout request and didLogOut fires after the
   * stored credentials are cleared.
   */
  interface LoginFragmentListener {
    fun loginFragmentDidLogIn(fragment: LoginFragment, response: CLZResponse)
    fun shouldShowLoading()
    fun shouldHideLoading()
    fun willLogOut()
    fun didLogOut()
  }

  internal lateinit var appConstants: AppConstants

  private var loginFragmentListener: LoginFragmentListener? = null

  /**
   * Applied once at the next onResume and then nulled, so later resumes don't overwrite what the
   * user has typed since.
   */
  var prefillUserName : String? = null
  private lateinit var loginButton: Button
  private lateinit var logoutButton: Button
  internal lateinit var usernameEditText: TextInputEditText
  internal lateinit var passwordEditText: TextInputEditText
  private lateinit var forgotPasswordTextView: TextView
  private lateinit var havingProblemsTextView: TextView

  internal lateinit var prefs: Prefs
  private lateinit var mIapHelper: IapHelper

  /**
   * The fields are set before super.onCreate, and all later lifecycle methods read them.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    prefs = CLZApplication.instance.prefs
    appConstants = CLZApplication.instance.appConstants
    mIapHelper = CLZApplication.instance.iapHelper

    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    return inflater.inflate(R.layout.fragment_login, container, false)
  }

  /**
   * onResume runs after onViewCreated, so a pending prefillUserName wins over both the stored
   * username and the "email" argument.
   */
  override fun onResume() {
    super.onResume()

    updateLogOutButton()
    if (prefillUserName != null) {
      usernameEditText.setText(prefillUserName)
      prefillUserName = null
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    usernameEditText = view.findViewById(R.id.usernameTextInputEditText)
    passwordEditText = view.findViewById(R.id.passwordTextInputEditText)
    forgotPasswordTextView = view.findViewById(R.id.forgotpassword)
    loginButton = view.findViewById(R.id.loginbutton)
    logoutButton = view.findViewById(R.id.logoutbutton)
    havingProblemsTextView = view.findViewById(R.id.havingProblemsTextView)

    // Starting value only; the "email" argument below and prefillUserName in onResume can replace
    // it.
    usernameEditText.setText(prefs.clzUserName)
    loginButton.setOnClickListener { login() }

    run {
      val ss = SpannableString(forgotPasswordText)
      val cs1 = object : ClickableSpan() {
        override fun onClick(widget: View) {
          // Trimmed username. It is sent as the email query parameter only if isValidEmail accepts
          // it; otherwise the page opens without it.
          val username = usernameEditText.sanitized()

          val builder = Uri.parse("https://accounts.example/password").buildUpon()
          if (EmailInputDialogFragment.isValidEmail(username)) {
            builder.appendQueryParameter("email", username)
          }

          val intent = Intent(Intent.ACTION_VIEW, builder.build())

          activity?.startActivity(intent)
        }
      }

      // The span covers the whole string, so the entire text is one link.
      ss.setSpan(cs1, 0, forgotPasswordText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      forgotPasswordTextView.text = ss
      forgotPasswordTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    run {
      val ss = SpannableString(havingProblemsText)
      val cs1 = object : ClickableSpan() {
        override fun onClick(widget: View) {
          // A click while detached from a context does nothing.
          val calledFromContext = context ?: return

          val emailIntent = IntentUtils.newEmailIntent(calledFromContext,
              appConstants,
              "Login problem",
              "",
              prefs.clzUserName)
          startActivity(Intent.createChooser(emailIntent, "Send E-Mail"))
        }
      }

      ss.setSpan(cs1, 0, havingProblemsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      havingProblemsTextView.text = ss
      havingProblemsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    if (arguments != null) {
      val email = arguments?.getString("email")
      // isEmpty treats both null and "" as empty, so either keeps the username from prefs.
      if (!TextUtils.isEmpty(email)) {
        usernameEditText.setText(email)
      }
    }

    passwordEditText.typeface = Typeface.DEFAULT
    passwordEditText.transformationMethod = PasswordTransformationMethod()

    // The logout response is only logged. The local fields, stored credentials and tokens are
    // cleared whatever the server returns.
    logoutButton.setOnClickListener {
      val calledFromContext = context ?: return@setOnClickListener

      loginFragmentListener?.willLogOut()
      lifecycleScope.launch {
        val logOutResponse = QueryExecutor.logOut(calledFromContext, appConstants.connectUtilAppName, prefs.accessToken)
        Log.d("hee", logOutResponse.responseMessage.toString())

        usernameEditText.setText("")
        passwordEditText.setText("")

        prefs.clzUserName = ""
        prefs.clzPassword = ""

        prefs.setAccessToken("")
        prefs.setRefreshToken("")

        // Runs after the access token is emptied, so the logout button becomes GONE.
        updateLogOutButton()

        loginFragmentListener?.didLogOut()
      }
    }

    passwordEditText.setOnEditorActionListener { _, _, event ->
      if (event == null || event.action == KeyEvent.ACTION_DOWN) login()
      false // not consumed, so the default editor action handling still runs
    }
  }

  fun setLoginFragmentListener(loginFragmentListener: LoginFragmentListener) {
    this.loginFragmentListener = loginFragmentListener
  }

  /**
   * A success response must carry accessToken and refreshToken, because !! throws if either is
   * missing. The access token is stored before the refresh token is checked. The stored password
   * is blanked once tokens exist.
   */
  internal suspend fun didLogin(response: CLZJsonResponse) {
    val accessToken = JsonUtil.getString(response.jsonObject, "accessToken")
    val refreshToken = JsonUtil.getString(response.jsonObject, "refreshToken")
    val username = JsonUtil.getString(response.jsonObject, "username")

    prefs.setAccessToken(accessToken!!)
    prefs.setRefreshToken(refreshToken!!)
    prefs.clzUserName = username
    prefs.clzPassword = ""

    // Called before the listener hears of the login, so the license request starts first.
    mIapHelper.getLicenseFromServer()

    loginFragmentListener?.loginFragmentDidLogIn(this, response)
    loginFragmentListener?.shouldHideLoading()
  }

  /**
   * Both inputs are read before the coroutine starts. The username is trimmed, but the password is
   * sent exactly as typed, spaces included. The first attempt passes a null MFA code.
   */
  private fun login() {
    val calledFromContext = context ?: return

    loginFragmentListener?.shouldShowLoading()
    val userName = usernameEditText.sanitized()
    val password = passwordEditText.text.toString()
    lifecycleScope.launch {
      val logInResponse = QueryExecutor.logIn(calledFromContext, appConstants.connectUtilAppName, userName, password, null)
      if (logInResponse.isError) {
        // 4002: the account requires a multi-factor code
        if (logInResponse.responseCode == QueryExecutor.ERROR_CODE_2FA_REQUIRED)
          // Loading is not hidden here; showMfaDialog hides it while it waits for the code.
          showMfaDialog(userName, password)
        else {
          loginFragmentListener?.shouldHideLoading()

          // A null server message shows as an empty dialog body.
          val dialog = ThreeButtonDialogFragment.newInstance("Error", logInResponse.responseMessage ?: "")
          dialog.showSafely(childFragmentManager)
        }
      } else {
        didLogin(logInResponse)
      }
    }
  }

  /**
   * Trims every character whose code is at or below a space, so control characters are removed as
   * well as blanks.
   */
  private fun EditText?.sanitized() = this?.text.toString().trim { it <= ' ' }

  companion object {
    private const val forgotPasswordText = "Forgot password"
    private const val havingProblemsText = "Having problems unlocking your purchased app?\nContact us!"
  }

  /**
   * The username and password are captured so the retry can resend them with the code. A failed
   * code keeps the dialog open with an error and focus on the first empty field. A valid one
   * dismisses the dialog before didLogin runs.
   */
  fun showMfaDialog(username: String, password: String) {
    val calledFromContext = context ?: return

    val mfaFragment = MfaDialogFragment()
    loginFragmentListener?.shouldHideLoading()
    mfaFragment.listener = object : MfaDialogFragment.Listener {
      override fun didEnterMfaCode(fragment: MfaDialogFragment, mfaCode: String) {
        loginFragmentListener?.shouldShowLoading()
        lifecycleScope.launch {
          val logInResponse =
              QueryExecutor.logIn(calledFromContext, appConstants.connectUtilAppName, username, password, mfaCode)
          if (logInResponse.isError) {
            fragment.showError()
            fragment.focusFirstEmptyEditText(null)
            loginFragmentListener?.shouldHideLoading()
          } else {
            fragment.dismiss()
            didLogin(logInResponse)
          }
        }
      }
    }

    mfaFragment.showSafely(childFragmentManager)
  }

  fun updateLogOutButton() {
    // The button shows only while a non-empty access token is stored; a null or empty token hides
    // it.
    logoutButton.visibility = if (TextUtils.isEmpty(prefs.accessToken)) View.GONE else View.VISIBLE
  }
}
