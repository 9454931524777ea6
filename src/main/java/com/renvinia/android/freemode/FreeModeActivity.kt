/*
 * Shows a dialog-style welcome screen that offers free use up to a collectible limit, a paid
 * subscription, sign-up with a Google account or an email address, and login; subclasses supply
 * only the catalog blurb. onCreate binds the views, wires the click handlers, and then starts two
 * billing product lookups and a license check. Each lookup sets its flag and calls updatePrices,
 * which waits for both before filling in the price line. Google and email sign-up both end in
 * signUp, which stores credentials, rechecks the license and swaps the sign-up block for the
 * success block.
 */
package com.renvinia.android.freemode

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.SkuDetails
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.fragment.AccountDialogFragment
import com.renvinia.android.fragment.EmailInputDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IAPActivity
import com.renvinia.android.iap.IapActivityInput
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.iap.License
import com.renvinia.android.util.CLZAccountUtils
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.LoginResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.XMLQueryBuilder
import com.renvinia.android.util.setShouldShowAddAutoAfterAddingPopUp
import com.renvinia.android.util.setShouldShowAddAutoOnboardingPopUp
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Subclasses implement only getEasilyCatalogText; the layout, texts and free-mode limits all come
 * from this class and appConstants.
 */
abstract class FreeModeActivity : RoboORMSherlockActivity() {
  /**
   * Filled in asynchronously by the license check started in onCreate; while it is null, the
   * hidden debug dialog on the app icon shows nothing.
   */
  private var currentLicense: License? = null
  private var toolbar: Toolbar? = null
  private var appIconImageView: ImageView? = null
  private var appTitleTextView: TextView? = null
  private var easilyCatalogTextView: TextView? = null
  private var freeToUseTextView: TextView? = null
  private var startFreeModeButton: LinearLayout? = null
  private var startClzInFreeModeTextView: TextView? = null
  private var maxCollectiblesTextView: TextView? = null
  private var gotMoreThanTextView: TextView? = null
  private var thenSubscribeTextView: TextView? = null
  private var subscriptionPriceTextView: TextView? = null
  private var subscribeNowButton: ViewGroup? = null
  private var subscribeNowButtonBottomTextView: TextView? = null
  private var ofCourseTextView: TextView? = null
  private var loginTextView: TextView? = null
  private var signupBlock: ViewGroup? = null
  private var signUpWithGoogleButton: View? = null
  private var signUpWithEmailButton: View? = null
  private var signUpSucceededBlock: ViewGroup? = null
  /**
   * Counts every tap on the app icon; taps 10, 20, 30 and so on open the license debug dialog.
   */
  private var numHeaderTapped = 0
  @Inject internal lateinit var iapHelper: IapHelper
  @Inject private lateinit var appConstants: AppConstants
  @Inject internal lateinit var prefs: Prefs
  /**
   * Both products stay null if billing returned no details; updatePrices then shows placeholders
   * or leaves the price line empty.
   */
  private var monthlyProduct: SkuDetails? = null
  private var yearlyProduct: SkuDetails? = null
  /**
   * These flags record that each lookup has answered, whether or not it found a product, so
   * updatePrices can wait for both callbacks in either order.
   */
  private var didCheckYearlyProduct = false
  private var didCheckMonthlyProduct = false
  /**
   * Set by the login listener and read later by the dismiss listener, because the license recheck
   * runs only after the login dialog is gone.
   */
  private var didLogIn = false
  /**
   * Assigned in onCreate before any click handler that launches it is registered.
   */
  private lateinit var iapActivityResultLauncher: ActivityResultLauncher<IapActivityInput>
  /**
   * The purchase screen's boolean result is ignored: this screen closes whichever way the purchase
   * flow ends.
   */
  private val iapActivityResultCallback = ActivityResultCallback<Boolean> {
    finish()
  }

  /**
   * Starts whichever subclass the input names, so a caller chooses the concrete screen. The result
   * is true only when the returned intent carries the free-mode flag set to true, which only the
   * successful free-mode start sets.
   */
  class Contract : ActivityResultContract<FreeModeActivityInput, Boolean>() {
    override fun createIntent(context: Context, input: FreeModeActivityInput): Intent {
      return Intent(context, input.freeModeActivityClass)
    }

    /**
     * A missing intent or extra, for example after the close button or a plain finish, reads as
     * false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
      return intent?.getBooleanExtra(RESULT_KEY_DID_REQUEST_FREEMODE, false) ?: false
    }
  }

  /**
   * Shown verbatim in easilyCatalogTextView.
   */
  abstract fun getEasilyCatalogText(): String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The androidx result API requires registration before the activity reaches STARTED, so this
    // must stay in onCreate ahead of any launch.
    iapActivityResultLauncher = registerForActivityResult(IAPActivity.Contract(), iapActivityResultCallback)

    setContentView(R.layout.activity_freemode)

    toolbar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolbar)
    val actionBar = getSupportActionBar()
    if (actionBar != null) {
      actionBar.title = "Welcome to " + appConstants.appPrettyName + "!"
    }
    val actionBar2 = getSupportActionBar()
    if (actionBar2 != null) {
      actionBar2.setDisplayHomeAsUpEnabled(true)
    }
    val actionBar3 = getSupportActionBar()
    if (actionBar3 != null) {
      // The close icon replaces the up arrow; taps on it arrive as android.R.id.home in
      // onOptionsItemSelected.
      actionBar3.setHomeAsUpIndicator(R.drawable.ic_clear)
    }

    appIconImageView = findViewById<ImageView>(R.id.appIconImageView)
    appTitleTextView = findViewById<TextView>(R.id.appTitleTextView)
    easilyCatalogTextView = findViewById<TextView>(R.id.easilyCatalogTextView)
    freeToUseTextView = findViewById<TextView>(R.id.freeToUseTextView)
    startFreeModeButton = findViewById<LinearLayout>(R.id.startFreeModeButton)
    startClzInFreeModeTextView = findViewById<TextView>(R.id.startClzInFreeModeTextView)
    maxCollectiblesTextView = findViewById<TextView>(R.id.maxCollectiblesTextView)
    gotMoreThanTextView = findViewById<TextView>(R.id.gotMoreThanTextView)
    thenSubscribeTextView = findViewById<TextView>(R.id.thenSubscribeTextView)
    subscriptionPriceTextView = findViewById<TextView>(R.id.subscriptionPriceTextView)
    subscribeNowButton = findViewById<ViewGroup>(R.id.subscribeNowButton)
    subscribeNowButtonBottomTextView = findViewById<TextView>(R.id.subscribeNowButtonBottomTextView)
    ofCourseTextView = findViewById<TextView>(R.id.ofCourseTextView)
    loginTextView = findViewById<TextView>(R.id.loginTextView)
    signupBlock = findViewById<ViewGroup>(R.id.signupBlock)
    signUpWithGoogleButton = findViewById<View>(R.id.signUpWithGoogleButton)
    signUpWithEmailButton = findViewById<View>(R.id.signUpWithEmailButton)
    signUpSucceededBlock = findViewById<ViewGroup>(R.id.signUpSucceededBlock)

    appIconImageView!!.setOnClickListener(View.OnClickListener {
      numHeaderTapped++
      if (numHeaderTapped % 10 != 0) {
        return@OnClickListener
      }
      val license = currentLicense ?: return@OnClickListener

      val dialogFragment = ThreeButtonDialogFragment.newInstance(
        "License Debug Info",
        license.getDebugStrings().joinToString("\n")
      )
      // Not cancelable, so only the dialog's own buttons close it.
      dialogFragment.isCancelable = false
      dialogFragment.show(supportFragmentManager)
    })

    appTitleTextView!!.text = appConstants.appPrettyName
    easilyCatalogTextView!!.text = getEasilyCatalogText()

    // Builds, for a limit of 100, text such as "<name> is free to use, up to 100 <items>,\nwith
    // all functionality, for as long as you like." Only the two key phrases are bold.
    val freeToUseStringBuilder = SpannableStringBuilder()
    freeToUseStringBuilder.append(
      appConstants.appPrettyName + " is free to use, up to " + appConstants.getFreeModeMaxCollectibles() + " " + appConstants.getCollectibleNamePlural()
        .lowercase() + ",\nwith "
    )
    // Each span start is captured before its phrase is appended, so the bold range covers exactly
    // that phrase.
    var freeToUseSpanStart = freeToUseStringBuilder.length
    freeToUseStringBuilder.append("all functionality")
    // INCLUSIVE_EXCLUSIVE leaves text appended after the span end unstyled, so ", for " and "."
    // stay plain.
    freeToUseStringBuilder.setSpan(StyleSpan(Typeface.BOLD), freeToUseSpanStart, freeToUseStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    freeToUseStringBuilder.append(", for ")
    freeToUseSpanStart = freeToUseStringBuilder.length
    freeToUseStringBuilder.append("as long as you like")
    freeToUseStringBuilder.setSpan(StyleSpan(Typeface.BOLD), freeToUseSpanStart, freeToUseStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    freeToUseStringBuilder.append(".")

    freeToUseTextView!!.text = freeToUseStringBuilder

    startFreeModeButton!!.setOnClickListener(View.OnClickListener {
      val freeModeAccessToken = prefs.getClzUserName()
      // A stored user name means sign-up has already happened; the screen then closes without
      // setting a result, so Contract reports false.
      if (freeModeAccessToken != null && freeModeAccessToken.isNotEmpty()) {
        // normally when we get here, we are already done, and the signup has already succeeded...
        finish()
        return@OnClickListener
      }
      // The loading dialog stays up through the token request and the license check; each error
      // branch hides it itself.
      showIndeterminateLoadingDialog()
      IapHelper.requestFreeModeAccessToken(this, appConstants.connectUtilAppName) { accessToken, error ->
        if (error.isError) {
          hideIndeterminateLoadingDialog()

          val dialog = ThreeButtonDialogFragment.newInstance(
            "Error",
            error.responseMessage
          )
          dialog.show(supportFragmentManager)
        } else if (accessToken.isNullOrEmpty()) {
          hideIndeterminateLoadingDialog()

          val dialog = ThreeButtonDialogFragment.newInstance(
            "Error",
            "No access token found"
          )
          dialog.show(supportFragmentManager)
        } else {
          // The onboarding pop-up preferences are set only when a token was actually received.
          prefs.setShouldShowAddAutoOnboardingPopUp(true)
          prefs.setShouldShowAddAutoAfterAddingPopUp(true)
          prefs.setAlwaysShowPreFill(false)

          prefs.setFreeModeAccessToken(accessToken)

          // Setting the result and finishing wait for the license check callback; the license it
          // passes is not used.
          iapHelper.checkLicense(true) { _ ->
            hideIndeterminateLoadingDialog()

            val intent = Intent()
            intent.putExtra(RESULT_KEY_DID_REQUEST_FREEMODE, true)
            setResult(RESULT_OK, intent)
            finish()
          }
        }
      }
    })

    // Lowercasing with Locale.ROOT keeps the plural the same whatever the device language is.
    val collectibleNamePlural = appConstants.collectibleNamePlural.lowercase(Locale.ROOT)
    startClzInFreeModeTextView!!.text = "Start " + appConstants.appPrettyName + " in Free Mode"
    maxCollectiblesTextView!!.text = "(max " + appConstants.getFreeModeMaxCollectibles() + " " + collectibleNamePlural + ")"
    gotMoreThanTextView!!.text = "Got more than " + appConstants.getFreeModeMaxCollectibles() + " " + appConstants.collectibleNamePlural.lowercase(
      Locale.ROOT) + "?"
    thenSubscribeTextView!!.text = "Then subscribe to remove the limit and add as many " + collectibleNamePlural + " as you like."
    // Stays empty until updatePrices fills it, and stays empty if no yearly product is found.
    subscriptionPriceTextView!!.text = ""

    subscribeNowButton!!.setOnClickListener(View.OnClickListener {
      val iapitem = IapActivityInput(appConstants.iapActivityClass)
      iapActivityResultLauncher.launch(iapitem)
    })
    subscribeNowButtonBottomTextView!!.text = "(unlimited " + collectibleNamePlural + ")"

    ofCourseTextView!!.text = "(of course, feel free to try the app with " + appConstants.getFreeModeMaxCollectibles() + " " + collectibleNamePlural + " first!)"

    val loginStringBuilder = SpannableStringBuilder()
    val loginSpanStart = loginStringBuilder.length
    loginStringBuilder.append("Already have an account? Log in now")
    loginStringBuilder.setSpan((UnderlineSpan()), loginSpanStart, loginStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    loginTextView!!.text = loginStringBuilder

    loginTextView!!.setOnClickListener(View.OnClickListener {
      showLoginController(null)
    })

    // This dialog is hidden in updatePrices only after both product callbacks below have run.
    showIndeterminateLoadingDialog()
    iapHelper.getMonthlyProduct { responseCode, skuDetails ->
      didCheckMonthlyProduct = true

      monthlyProduct = skuDetails

      updatePrices()
    }
    iapHelper.getYearlyProduct { responseCode, skuDetails ->
      didCheckYearlyProduct = true

      yearlyProduct = skuDetails

      updatePrices()
    }

    // This result is kept only for the debug dialog on the app icon.
    iapHelper.checkLicense(false) { license ->
      currentLicense = license
    }

    signUpWithGoogleButton!!.setOnClickListener(View.OnClickListener {
      signUpWithGoogle()
    })

    signUpWithEmailButton!!.setOnClickListener(View.OnClickListener {
      presentSignUpWithEmail()
    })

    // Chooses the initial block from the stored user name; signUp calls this again after a
    // successful sign-up.
    updateSignUpBlocks()
  }

  /**
   * The listener is attached before the dialog is shown; an entered address goes to signUp.
   */
  private fun presentSignUpWithEmail() {
    val emailInputDialogFragment = EmailInputDialogFragment()
    emailInputDialogFragment.setListener(emailInputDialogFragmentListener)
    emailInputDialogFragment.show(supportFragmentManager, "tagje")
  }

  private val emailInputDialogFragmentListener = object : EmailInputDialogFragment.Listener {
    override fun didEnterEmailAddress(
      emailInputDialogFragment: EmailInputDialogFragment,
      emailAddress: String
    ) {
      // signUp's callback hides this dialog on both success and failure.
      showIndeterminateLoadingDialog()
      signUp(emailAddress)
    }
  }

  /**
   * prefillUserName is null when opened from the login link, and the rejected address when signUp
   * reports it is already in use. The dismiss listener runs on every dismissal, but it rechecks
   * the license and closes the screen only after a successful login.
   */
  internal fun showLoginController(prefillUserName: String?) {
    val accountDialogFragment = AccountDialogFragment()
    accountDialogFragment.setSkipSignUp(true)
    accountDialogFragment.setPrefillUserName(prefillUserName)
    accountDialogFragment.setAccountDialogFragmentListener(object : AccountDialogFragment.AccountDialogFragmentListener {
      override fun didLoginSuccessfully(
        accountDialogFragment: AccountDialogFragment,
        loginResponse: LoginResponse,
      ) {
        // The flag is set before dismiss so that the dismiss listener sees it.
        didLogIn = true
        accountDialogFragment.dismiss()
      }
    })
    accountDialogFragment.setOnDismissListener {
      if (didLogIn) {
        iapHelper.checkLicense(true, object : IapHelper.CheckLicenseListener {
          override fun onLicenseChecked(license: License) {
            finish()
          }
        })
      }
    }
    accountDialogFragment.show(getSupportFragmentManager(), "FRAGMENT_TAG_ACCOUNT_DIALOG")
  }

  /**
   * Asks Credential Manager for a Google ID token, including accounts not yet authorized for the
   * app, and passes the credential's id as the email to signUp. The loading dialog is hidden by
   * signUp's callback on success, or here on each failure path.
   */
  private fun signUpWithGoogle() {
    showIndeterminateLoadingDialog()

    val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
      .setFilterByAuthorizedAccounts(false)
      .setServerClientId(appConstants.getSignUpWithGoogleServerClientId())
      .build()
    val request = GetCredentialRequest.Builder()
      .addCredentialOption(googleIdOption)
      .build()

    // lifecycleScope cancels the request if the activity is destroyed while the picker is open.
    lifecycleScope.launch {
      try {
        val result = CLZApplication.getCredentialManager().getCredential(
          context = this@FreeModeActivity,
          request = request
        )
        val credential = result.credential

        if (credential is CustomCredential) {
          if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            try {
              val googleIdTokenCredential = GoogleIdTokenCredential
                .createFrom(credential.data)
              val email = googleIdTokenCredential.id
              signUp(email)
              // the sign up callback hides the loading dialog
              return@launch
            } catch (e: GoogleIdTokenParsingException) {
              ThreeButtonDialogFragment.newInstance("Error",  "Error while signing up with Google. Please sign up by entering your email address manually.")
                .show(supportFragmentManager)

              Log.e("TAG", "Received an invalid google id token response", e)
            }
          } else {
            // Catch any unrecognized custom credential type here.
            ThreeButtonDialogFragment.newInstance("Error",  "Error while signing up with Google. Please sign up by entering your email address manually.")
              .show(supportFragmentManager)

            Log.e("TAG", "Unexpected type of credential")
          }
        } else {
          // Catch any unrecognized credential type here.
          ThreeButtonDialogFragment.newInstance("Error",  "Error while signing up with Google. Please sign up by entering your email address manually.")
            .show(supportFragmentManager)

          Log.e("TAG", "Unexpected type of credential")
        }
        // Reached after each unparseable or unrecognized credential, once the error dialog is
        // shown.
        hideIndeterminateLoadingDialog()
      } catch (e: GetCredentialException) {
        // A user cancel shows no error dialog, but the loading dialog is still hidden.
        if (e.type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
          ThreeButtonDialogFragment.newInstance("Error",  "Error while signing up with Google. Please sign up by entering your email address manually.")
            .show(supportFragmentManager)
        }
        hideIndeterminateLoadingDialog()
        e.printStackTrace()
      }
    }
  }

  /**
   * Does nothing until both lookups have answered, then hides the loading dialog. For a monthly
   * price of 2.99 and a yearly price of 29.99 it shows "2.99 / month or 29.99 / year" with both
   * amounts in bold. A missing monthly product shows "... / month"; a missing yearly product
   * leaves the line empty.
   */
  private fun updatePrices() {
    if (!didCheckMonthlyProduct || !didCheckYearlyProduct) {
      return
    }

    hideIndeterminateLoadingDialog()

    // Copying the mutable properties into locals allows the null checks to smart-cast them.
    val monthlyProduct = monthlyProduct
    val yearlyProduct = yearlyProduct
    if (yearlyProduct == null) {
      return
    }

    val stringBuilder = SpannableStringBuilder()
    if (monthlyProduct != null) {
      var freeToUseSpanStart = stringBuilder.length
      stringBuilder.append(monthlyProduct.price + " / month")
      stringBuilder.setSpan(StyleSpan(Typeface.BOLD), freeToUseSpanStart, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    } else {
      var freeToUseSpanStart = stringBuilder.length
      stringBuilder.append("... / month")
      stringBuilder.setSpan(StyleSpan(Typeface.BOLD), freeToUseSpanStart, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    stringBuilder.append(" or ")
    var freeToUseSpanStart = +stringBuilder.length
    stringBuilder.append(yearlyProduct.price + " / year")
    stringBuilder.setSpan(StyleSpan(Typeface.BOLD), freeToUseSpanStart, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    subscriptionPriceTextView!!.text = stringBuilder
  }

  /**
   * Null and empty user names both count as not signed up.
   */
  internal fun updateSignUpBlocks() {
    val userName = prefs.getClzUserName()
    if (userName == null || userName.isEmpty()) {
      signupBlock!!.visibility = View.VISIBLE
      signUpSucceededBlock!!.visibility = View.GONE
    } else {
      signupBlock!!.visibility = View.GONE
      signUpSucceededBlock!!.visibility = View.VISIBLE
    }
  }

  override fun isDialogActivity(): Boolean {
    return true
  }

  /**
   * The close icon finishes the screen without a result, so Contract reads false.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        finish()
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Sends a "signup" query with this app's connect name, its three-part version and the device
   * size class. On success it stores the email as the user name together with the returned
   * password, rechecks the license, then switches to the success block. The screen stays open.
   */
  private fun signUp(email: String) {
    CLZAccountUtils.signUp(
      this,
      email,
      XMLQueryBuilder.XMLQueryBuilderVars(
        "signup",
        appConstants.connectUtilAppName,
        "",
        "",
        ContextUtils.threeNumberAppVersionString(this),
        ContextUtils.getDeviceSizeForContext(this).xmlString
      ),
      true,
      object : CLZAccountUtils.OnSignUpListener {
        override fun didSignUp(
          userName: String?,
          password: String?,
          loginResponse: LoginResponse
        ) {
          if (loginResponse.isError()) {
            // Response code 22 is handled as an address that is already registered: the positive
            // button opens the login dialog with the email filled in.
            if (loginResponse.responseCode == 22) {
              ThreeButtonDialogFragment.newInstance(
                "Error",
                "E-mail address is already in use. Please enter your password.",
                object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                  override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                    showLoginController(email)
                  }
                }
              ).show(supportFragmentManager)
            } else {
              ThreeButtonDialogFragment.newInstance(
                "Error",
                loginResponse.responseMessage
              ).show(supportFragmentManager)
            }

            // Hides the loading dialog after either error dialog.
            hideIndeterminateLoadingDialog()
          } else {
            // Once this name is stored, updateSignUpBlocks shows the success block and the
            // free-mode button just closes the screen.
            prefs.setClzUserName(email)
            prefs.setClzPassword(password)

            iapHelper.checkLicense(true) {
              updateSignUpBlocks()

              hideIndeterminateLoadingDialog()
            }
          }
        }
      }
    )
  }

  companion object {
    /**
     * The extra key used both by the free-mode success path and by Contract.parseResult.
     */
    private const val RESULT_KEY_DID_REQUEST_FREEMODE: String = "RESULT_KEY_DID_REQUEST_FREEMODE"
  }
}
