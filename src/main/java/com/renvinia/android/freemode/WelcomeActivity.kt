/*
 * Presents the welcome and paywall screen, with the app name, a monthly and a yearly trial offer
 * priced from IapHelper, legal links and an optional account sign-up block. onCreate binds every
 * view, shows a loading dialog and fills the prices once both products have been read. While the
 * screen is resumed, LicenseUpdateListener refreshes the products and calls updatePrices again.
 * Buying goes through buySubscriptionProduct, which asks the server for the license after a store
 * purchase succeeds. Sign-up by Google ID token or typed e-mail goes through signUp, which stores
 * the tokens and user name in Prefs and switches the sign-up blocks. A login, a confirmed purchase
 * or a freemode request from the IAP screen each close the activity, and Contract lets callers
 * start a concrete subclass.
 */
package com.renvinia.android.freemode

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.ProductDetails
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
import com.renvinia.android.iap.getBasePlanPricingPhase
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.IntentUtils
import com.renvinia.android.util.JsonUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.setAccessToken
import com.renvinia.android.util.setRefreshToken
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Abstract, so each app supplies a subclass that provides getEasilyCatalogText; callers start the
 * chosen subclass through Contract.
 */
abstract class WelcomeActivity : RoboORMSherlockActivity() {

    /**
     * Registered in onResume and removed in onPause, so product updates only reach this screen
     * while it is in the foreground.
     */
    private val licenseUpdateListener = LicenseUpdateListener(this)

    internal lateinit var appConstants:AppConstants

    private lateinit var toolbar:Toolbar
    private lateinit var scrollView:ScrollView

    private lateinit var appIconImageView:ImageView
    private lateinit var appTitleTextView:TextView
    private lateinit var easilyCatalogTextView:TextView
    private lateinit var isPaidAppTextView:TextView
    private lateinit var subscriptionGivesTextView:TextView
    private lateinit var startWithTextView:TextView

    private lateinit var trialMonthlyButton:ViewGroup
    private lateinit var trialMonthlyRadioButton:RadioButton
    private lateinit var trialMonthlyPriceTextView:TextView
    private lateinit var trialYearlyButton:ViewGroup
    private lateinit var trialYearlyRadioButton:RadioButton
    private lateinit var trialYearlyPriceTextView:TextView
    private lateinit var trialYearlyMonthlyPriceTextView:TextView
    private lateinit var trialStartSubscriptionButton:ViewGroup

    private lateinit var termsOfServiceTextView:TextView
    private lateinit var privacyPolicyTextView:TextView
    private lateinit var skipTrialTextView:TextView
    private lateinit var loginTextView:TextView

    private lateinit var signupBlock:ViewGroup
    private lateinit var signUpWithGoogleButton:View
    private lateinit var signUpWithEmailButton:View
    private lateinit var signUpSucceededBlock:ViewGroup
    private lateinit var emailTextView:TextView

    private lateinit var iapActivityLauncher:ActivityResultLauncher<IapActivityInput>

    internal lateinit var prefs:Prefs

    /**
     * Latest product details, null while the store has not returned them; written in onCreate and
     * by LicenseUpdateListener, and read by updatePrices and the start button.
     */
    internal var monthlyProduct:ProductDetails? = null
    internal var yearlyProduct:ProductDetails? = null

    /**
     * Both flags become true in onCreate once the lookups have run; updatePrices does nothing
     * until both are set, which keeps the loading dialog up until then.
     */
    private var didCheckMonthlyProduct:Boolean = false
    private var didCheckYearlyProduct:Boolean = false

    /**
     * Set by the login dialog's success callback; the dialog's dismiss listener reads it to decide
     * whether to refresh the license and close.
     */
    private var didLogIn:Boolean = false

    private var currentLicense:License? = null

    /**
     * Counts icon taps for the debug-mail shortcut; it is never reset, so the chooser opens on
     * taps 10, 20, 30 and so on.
     */
    private var numHeaderTapped = 0
    /**
     * Captured once in onCreate before any sign-up, so a user already known at launch never sees
     * either sign-up block, while one who signs up here sees the success block.
     */
    private var didLoadWithClzUsername = false

    internal lateinit var iapHelper:IapHelper

    /**
     * Text shown under the app title; each subclass supplies its own.
     */
    abstract fun getEasilyCatalogText() : String

    /**
     * Shared positive-button handler for the purchase-success dialog, which finishes this
     * activity.
     */
    internal val successfulPurchaseButtonListener = SuccessfulPurchaseButtonListener(this)

    override fun isDialogActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These three are assigned before super.onCreate, so they are already initialised while
        // the superclass's onCreate runs.
        appConstants = CLZApplication.instance.appConstants
        prefs = CLZApplication.instance.prefs

        iapHelper = CLZApplication.instance.iapHelper

        super.onCreate(savedInstanceState)

        // Registered during onCreate, as AndroidX requires before the activity is started; a true
        // result from the IAP screen closes this screen as well.
        iapActivityLauncher = registerForActivityResult(IAPActivity.Contract()) { didRequestFreeModeActivity ->
            if (didRequestFreeModeActivity) {
                finish()
            }
        }
        didLoadWithClzUsername = !prefs.clzUserName.isNullOrEmpty()

        setContentView(R.layout.activity_welcome)

        toolbar = findViewById(R.id.toolbar)
        scrollView = findViewById(R.id.scrollView)

        setSupportActionBar(toolbar)
        supportActionBar?.title = "Welcome to ${appConstants.appPrettyName}!"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Shows a clear icon as the home button; onOptionsItemSelected closes the activity when it
        // is tapped.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear)

        appIconImageView = findViewById(R.id.appIconImageView)
        appTitleTextView = findViewById(R.id.appTitleTextView)
        easilyCatalogTextView = findViewById(R.id.easilyCatalogTextView)
        isPaidAppTextView = findViewById(R.id.isPaidAppTextView)
        subscriptionGivesTextView = findViewById(R.id.subscriptionGivesTextView)
        startWithTextView = findViewById(R.id.startWithTextView)

        trialMonthlyButton = findViewById(R.id.trialMonthlyButton)
        trialMonthlyRadioButton = findViewById(R.id.trialMonthlyRadioButton)
        trialMonthlyPriceTextView = findViewById(R.id.trialMonthlyPriceTextView)
        trialYearlyButton = findViewById(R.id.trialYearlyButton)
        trialYearlyRadioButton = findViewById(R.id.trialYearlyRadioButton)
        trialYearlyPriceTextView = findViewById(R.id.trialYearlyPriceTextView)
        trialYearlyMonthlyPriceTextView = findViewById(R.id.trialYearlyMonthlyPriceTextView)
        trialStartSubscriptionButton = findViewById(R.id.trialStartSubscriptionButton)

        termsOfServiceTextView = findViewById(R.id.termsOfServiceTextView)
        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView)
        skipTrialTextView = findViewById(R.id.skipTrialTextView)
        loginTextView = findViewById(R.id.loginTextView)

        signupBlock = findViewById(R.id.signupBlock)
        signUpWithGoogleButton = findViewById(R.id.signUpWithGoogleButton)
        signUpWithEmailButton = findViewById(R.id.signUpWithEmailButton)
        signUpSucceededBlock = findViewById(R.id.signUpSucceededBlock)
        emailTextView = findViewById(R.id.emailTextView)

        // every tenth tap on the app icon offers to mail the license debug info
        appIconImageView.setOnClickListener {
            numHeaderTapped += 1

            if (numHeaderTapped % 10 == 0) {
                // The debug lines from IapHelper go into the mail body one per line, and the
                // stored user name is handed to the mail helper as well.
                val debugInfo = iapHelper.getDebugInfo()

                startActivity(
                    Intent.createChooser(
                        IntentUtils.newEmailIntent(
                            this,
                            appConstants,
                            "License debug",
                            debugInfo.joinToString("\n"),
                            prefs.clzUserName
                        ),
                        "Send E-Mail..."
                    )
                )
            }
        }

        appTitleTextView.text = appConstants.appPrettyName
        easilyCatalogTextView.text = getEasilyCatalogText()

        val isPaidAppString = SpannableStringBuilder()
        isPaidAppString.append("${appConstants.appPrettyName} is a ")
        // Appending with a span covers only the appended text, so only "paid subscription app." is
        // bold.
        isPaidAppString.append("paid subscription app.", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        isPaidAppTextView.text = isPaidAppString

        val collectiblesNamePlural = appConstants.collectibleNamePlural.lowercase()
        subscriptionGivesTextView.text = "The subscription gives you full usage of the app on multiple devices and full access to its online services, including ItemBase for adding $collectiblesNamePlural and SyncVault for syncing between devices."
        startWithTextView.text = "Choose your subscription:"

        // The two offers act as one choice: each container's click checks its own radio button and
        // unchecks the other.
        trialMonthlyButton.setOnClickListener {
            trialMonthlyRadioButton.isChecked = true
            trialYearlyRadioButton.isChecked = false
        }
        // Yearly is preselected, so the start button buys the yearly plan unless the user picks
        // monthly.
        trialYearlyRadioButton.isChecked = true
        trialYearlyButton.setOnClickListener {
            trialMonthlyRadioButton.isChecked = false
            trialYearlyRadioButton.isChecked = true
        }
        // While the chosen product is still null, the tap does nothing; false means no alternative
        // deal has been offered yet.
        trialStartSubscriptionButton.setOnClickListener {
            if (trialMonthlyRadioButton.isChecked) {
                monthlyProduct?.let { buySubscriptionProduct(it, false) }
            } else if (trialYearlyRadioButton.isChecked) {
                yearlyProduct?.let { buySubscriptionProduct(it, false) }
            }
        }

        // The underline flag is ORed into the existing paint flags instead of replacing them.
        termsOfServiceTextView.paintFlags = termsOfServiceTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        termsOfServiceTextView.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.catalog-vendor.example/terms-of-use")))
        }

        privacyPolicyTextView.paintFlags = privacyPolicyTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        privacyPolicyTextView.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.catalog-vendor.example/privacy-policy")))
        }

        loginTextView.text = SpannableStringBuilder()
            .append("Already have an account? Log in now", UnderlineSpan(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        loginTextView.setOnClickListener {
            // null opens the login dialog with no prefilled user name.
            showLoginController(null)
        }

        // This loading dialog stays up until updatePrices passes its guard a few lines below.
        showIndeterminateLoadingDialog()
        // The products are read from whatever IapHelper currently holds; a product that is null
        // here shows "..." until LicenseUpdateListener delivers it.
        monthlyProduct = iapHelper.getMonthlyProduct()
        didCheckMonthlyProduct = true

        yearlyProduct = iapHelper.getYearlyProduct()
        didCheckYearlyProduct = true

        updatePrices()

        currentLicense = iapHelper.getLicense()

        signUpWithGoogleButton.setOnClickListener {
            signUpWithGoogle()
        }
        signUpWithEmailButton.setOnClickListener {
            presentSignUpWithEmail()
        }

        val skipTrialText = SpannableStringBuilder()
            .append("Already sure you want this?\nThen skip the trial and subscribe now!", UnderlineSpan(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        skipTrialTextView.text = skipTrialText
        skipTrialTextView.setOnClickListener {
            // Opens the IAP screen in skip-trial mode; its Boolean result goes to the launcher
            // registered above.
            iapActivityLauncher.launch(
                IapActivityInput(
                    iapActivityClass = appConstants.getIapActivityClass() as Class<out IAPActivity>,
                    skipTrial = true
                )
            )
        }

        // Sets the first visibility of the sign-up blocks from the stored user name.
        updateSignUpBlocks()

        // Adds the system-bar top inset to the padding the helper passes in, so the toolbar sits
        // below the status bar.
        findViewById<View>(R.id.coordinatorLayout).doOnApplyWindowInsetsPadding { view, windowInsets, padding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = padding.top + insets.top
            )
        }
        // With clipToPadding off, content scrolls through the bottom padding added below instead
        // of being cut off above the navigation bar.
        scrollView.clipToPadding = false
        scrollView.doOnApplyWindowInsetsPadding { view, windowInsets, padding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                bottom = padding.bottom + insets.bottom
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        iapHelper.removeLicenseUpdateListener(licenseUpdateListener)
    }

    override fun onResume() {
        super.onResume()

        iapHelper.addLicenseUpdateListener(licenseUpdateListener)
    }

    /**
     * Fills both price rows. It is called from onCreate and, through a posted runnable, from
     * LicenseUpdateListener, and it hides the loading dialog first.
     */
    internal fun updatePrices() {
        // Returns until both products have been looked up, so the loading dialog is not hidden and
        // the "..." rows are not drawn early.
        if (!didCheckMonthlyProduct || !didCheckYearlyProduct) {
            return
        }

        hideIndeterminateLoadingDialog()

        // Local copies let the compiler smart-cast the mutable properties after the null checks.
        val monthlyProduct = monthlyProduct
        val yearlyProduct = yearlyProduct

        if (monthlyProduct != null) {
            val monthlyPriceText = SpannableStringBuilder()
            val monthlyPricingPhase = monthlyProduct.getBasePlanPricingPhase()
            // A product without a base-plan pricing phase shows "???" instead of a price.
            monthlyPriceText.append("Free 7-day trial, then ${monthlyPricingPhase?.formattedPrice ?: "???"}", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            monthlyPriceText.append(" / month")
            trialMonthlyPriceTextView.text = monthlyPriceText
        } else {
            // Without a product the row still appears, with "..." in place of the price.
            val monthlyPriceText = SpannableStringBuilder()
            monthlyPriceText.append("Free 7-day trial, then ...", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            monthlyPriceText.append(" / month")
            trialMonthlyPriceTextView.text = monthlyPriceText
        }

        if (yearlyProduct != null) {
            val yearlyPricingPhase = yearlyProduct.getBasePlanPricingPhase()

            // Stays null unless a currency code is present and formatting succeeds; while it is
            // null, the per-month line below is left unchanged.
            var monthlyPriceString:String? = null
            val priceCurrencyCode = yearlyPricingPhase?.priceCurrencyCode
            if (!priceCurrencyCode.isNullOrEmpty()) {
                val currency = Currency.getInstance(priceCurrencyCode)
                if (currency != null) {
                    // Formats in the device locale but in the product's currency, so the symbol
                    // placement and separators follow the user's settings.
                    val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
                    try {
                        // NumberFormat.setCurrency throws UnsupportedOperationException for
                        // formats that do not handle currencies; the catch below covers that.
                        format.currency = currency
                        // Micros are millionths of a currency unit, and a missing phase gives 0L.
                        // For example, 47_990_000 gives 47.99 per year, and 47.99 / 12 = 3.999...,
                        // which the two-digit currency format rounds to 4.00, about $4.00 in a US
                        // locale with USD.
                        val priceMicros = yearlyProduct.getBasePlanPricingPhase()?.priceAmountMicros ?: 0L

                        val yearlyPrice = priceMicros / 1_000_000.0
                        monthlyPriceString = format.format(yearlyPrice / 12.0)
                    } catch (e: UnsupportedOperationException) {
                        // no per-month price is shown then
                    }
                }
            }

            val yearlyPriceText = SpannableStringBuilder()
            yearlyPriceText.append("Free 7-day trial, then ${yearlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "???"}", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            yearlyPriceText.append(" / year")
            // Written only when a per-month string exists; otherwise the view keeps whatever text
            // it already had.
            if (!monthlyPriceString.isNullOrEmpty()) {
                trialYearlyMonthlyPriceTextView.text = "(${monthlyPriceString} / month)"
            }
            trialYearlyPriceTextView.text = yearlyPriceText
        } else {
            val yearlyPriceText = SpannableStringBuilder()
            yearlyPriceText.append("Free 7-day trial, then ...", StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            yearlyPriceText.append(" / year")
            trialYearlyPriceTextView.text = yearlyPriceText
        }
    }

    /**
     * Shows the loading dialog and asks IapHelper to run the store purchase. On success it fetches
     * the license from the server before telling the user the outcome, and every branch hides the
     * dialog before showing a result.
     */
    private fun buySubscriptionProduct(product:ProductDetails, hasAlreadyOfferedAlternativeDeal:Boolean) {
        showIndeterminateLoadingDialog()

        iapHelper.buyIapProduct(this, product, hasAlreadyOfferedAlternativeDeal) { buyIapResponse, companionString ->
            if (buyIapResponse.isError) {
                hideIndeterminateLoadingDialog()

                // shouldShowErrorDialog decides which errors get a message; for the others only
                // the loading dialog is hidden.
                if (buyIapResponse.shouldShowErrorDialog()) {
                    ThreeButtonDialogFragment.newInstance("Error", buyIapResponse.responseMessage)
                        .show(supportFragmentManager)
                }
            } else {
                // The server call suspends, so it runs in lifecycleScope, which cancels it if the
                // activity is destroyed first.
                lifecycleScope.launch {
                    val serverLicenseResponse = iapHelper.getLicenseFromServer()

                    hideIndeterminateLoadingDialog()

                    // Success is judged by the server's license, not by the store response; if the
                    // server does not report a subscription, the Fail dialog appears.
                    if (serverLicenseResponse.license.isSubscribed) {
                        val collectiblesNamePlural = appConstants.collectibleNamePlural.lowercase()

                        // The positive button uses successfulPurchaseButtonListener, which
                        // finishes the activity.
                        val df = ThreeButtonDialogFragment.newInstance(
                            "Success",
                            "Welcome to the free 7-day trial.\nNow let’s start cataloging your ${collectiblesNamePlural}!",
                            successfulPurchaseButtonListener
                        )
                        df.show(supportFragmentManager)
                    } else {
                        ThreeButtonDialogFragment.newInstance("Fail", "Error while registering purchase")
                            .show(supportFragmentManager)
                    }
                }
            }

            Unit
        }
    }

    /**
     * Asks Credential Manager for a Google ID token and passes it to signUp. Each failure hides
     * the loading dialog, and every failure except user cancellation shows the same message
     * pointing to e-mail sign-up.
     */
    private fun signUpWithGoogle() {
        showIndeterminateLoadingDialog()

        // false lists every Google account on the device, not only accounts that have already
        // authorised this app, which a first sign-up needs.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)

        val serverClientId = appConstants.signUpWithGoogleServerClientId
        // An empty configured id stops here with IllegalArgumentException, before any request is
        // made.
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }

        // The server client id becomes the audience of the returned ID token.
        googleIdOption.setServerClientId(serverClientId)

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption.build())
            .build()

        lifecycleScope.launch {
            try {
                val credentialManager = CLZApplication.credentialManager

                // Suspends while the system account picker is shown; failures arrive as
                // GetCredentialException in the outer catch.
                val result = credentialManager.getCredential(this@WelcomeActivity, request = request)

                val credential = result.credential

                // Google ID tokens come back as a CustomCredential whose type is checked next; any
                // other credential is rejected.
                if (credential !is CustomCredential) {
                    ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
                        .show(supportFragmentManager)

                    Log.e("TAG", "Unexpected type of credential")

                    hideIndeterminateLoadingDialog()
                    return@launch
                }

                if (credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
                        .show(supportFragmentManager)

                    Log.e("TAG", "Unexpected type of credential")

                    hideIndeterminateLoadingDialog()
                    return@launch
                }

                try {
                    // createFrom parses the credential's data bundle; on success signUp receives
                    // the raw ID token as its address argument and hides the loading dialog
                    // itself.
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    signUp(googleIdTokenCredential.idToken)
                } catch (e: GoogleIdTokenParsingException) {
                    ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
                        .show(supportFragmentManager)

                    Log.e("TAG", "Received an invalid google id token response", e)

                    hideIndeterminateLoadingDialog()
                }
            } catch (e: GetCredentialException) {
                // Handle failure
                if (e.type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
                    // Cancellation by the user is recognised by its type string and shows no
                    // dialog; every other credential failure shows one.
                    ThreeButtonDialogFragment.newInstance("Error", "Error while signing up with Google. Please sign up by entering your email address manually.")
                        .show(supportFragmentManager)
                }

                hideIndeterminateLoadingDialog()

                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the e-mail dialog; its listener starts signUp with the typed address.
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
            // The loading dialog goes up first; signUp suspends on the network call and hides the
            // dialog on both of its outcomes.
            showIndeterminateLoadingDialog()

            lifecycleScope.launch {
                signUp(emailAddress)
            }
        }
    }

    /**
     * Sends the address or ID token to the server through QueryExecutor. On error it shows a
     * dialog; on success it stores the tokens and user name, refreshes the license and updates the
     * blocks. Every path hides the loading dialog, which callers show beforehand.
     */
    internal suspend fun signUp(emailAddress:String) {
        val response = QueryExecutor.signUp(this, appConstants.connectUtilAppName, emailAddress)

        val json = response.jsonObject
        if (response.isError) {
            // 22: the e-mail address is already in use
            if (response.responseCode == 22) {
                val email = emailAddress

                // Confirming this dialog opens the login dialog prefilled with the same address.
                ThreeButtonDialogFragment.newInstance("Error", "E-mail address is already in use. Please enter your password.", object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                    override fun onPositiveButtonClicked(df: ThreeButtonDialogFragment?) {
                        showLoginController(email)
                    }
                }).show(supportFragmentManager)
            } else {
                ThreeButtonDialogFragment.newInstance("Error", response.responseMessage)
                    .show(supportFragmentManager)
            }

            hideIndeterminateLoadingDialog()
            return
        }

        // Missing tokens are stored as empty strings; the user name may be null, which clears the
        // stored name.
        val accessToken = JsonUtil.getString(json, "accessToken") ?: ""
        val refreshToken = JsonUtil.getString(json, "refreshToken") ?: ""
        val username = JsonUtil.getString(json, "username")

        prefs.setAccessToken(accessToken)
        prefs.setRefreshToken(refreshToken)
        prefs.clzUserName = username
        // Any saved password is cleared, so the session rests on the new tokens.
        prefs.clzPassword = null

        // The license fetch is awaited before the blocks are updated.
        iapHelper.getLicenseFromServer()
        // With a stored name this shows the success block with that name; a null name leaves the
        // sign-up block visible.
        updateSignUpBlocks()

        hideIndeterminateLoadingDialog()
    }

    /**
     * Three states: both blocks hidden if a user name existed at launch, the sign-up block if no
     * name is stored now, and the success block with the stored name otherwise.
     */
    private fun updateSignUpBlocks() {
        if (didLoadWithClzUsername) {
            signupBlock.visibility = View.GONE
            signUpSucceededBlock.visibility = View.GONE
            return
        }

        if (prefs.clzUserName.isNullOrEmpty()) {
            signupBlock.visibility = View.VISIBLE
            signUpSucceededBlock.visibility = View.GONE
        } else {
            signupBlock.visibility = View.GONE
            signUpSucceededBlock.visibility = View.VISIBLE

            emailTextView.text = prefs.clzUserName
        }
    }

    /**
     * Opens the account dialog for login only. A successful login sets didLogIn and dismisses the
     * dialog, and the dismiss listener then refreshes the license and closes the activity.
     */
    private fun showLoginController(usernameToPrefill:String?) {
        val accountDialogFragment = AccountDialogFragment()
        accountDialogFragment.skipSignUp = true
        accountDialogFragment.prefillUserName = usernameToPrefill
        accountDialogFragment.accountDialogFragmentListener = (object : AccountDialogFragment.AccountDialogFragmentListener {
            override fun didLoginSuccessfully(
                accountDialogFragment: AccountDialogFragment,
                response: CLZResponse,
            ) {
                didLogIn = true
                accountDialogFragment.dismiss()
            }
        })
        // Runs on every dismissal; closing the dialog without logging in leaves this screen open.
        accountDialogFragment.setOnDismissListener {
            if (didLogIn) {
                lifecycleScope.launch {
                    iapHelper.getLicenseFromServer()
                    finish()
                }
            }
        }
        accountDialogFragment.show(supportFragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")
    }

    /**
     * Starts whichever subclass the input names, because WelcomeActivity itself is abstract.
     */
    class Contract : ActivityResultContract<WelcomeActivityInput, Boolean>() {

        override fun createIntent(
            context: Context,
            input: WelcomeActivityInput,
        ): Intent {
            return Intent(context, input.welcomeActivityClass)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Reads the freemode flag from the result intent; a null intent or a missing extra
            // yields false, and the result code is not consulted.
            return intent?.getBooleanExtra(RESULT_KEY_DID_REQUEST_FREEMODE, false) ?: false
        }
    }

    companion object {
        private const val RESULT_KEY_DID_REQUEST_FREEMODE = "RESULT_KEY_DID_REQUEST_FREEMODE"
    }
}
