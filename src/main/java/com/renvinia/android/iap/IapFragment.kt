/*
 * Runs a subscription screen. It loads the current license and the monthly and yearly product
 * details, then shows one group of views depending on whether the license is subscribed,
 * grandfathered, in free mode or none of these. It fills in prices and a per-month figure for the
 * yearly plan. onCreate starts the loads, and each finished step calls incrementInit. When the
 * third step arrives, incrementInit calls refreshContent, which does nothing until the view, the
 * license and both products are all present. onViewCreated binds the views, wires the plan choices
 * and legal links, and hides everything. The purchase buttons all go through
 * buySubscriptionProduct.
 */
package com.renvinia.android.iap

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.fragment.AccountDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.BulletSpanner
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.ThemeUtil
import com.renvinia.android.util.accessToken
import com.renvinia.android.view.BulletPointLayout

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Abstract base class. Subclasses supply the six abstract text and bullet properties.
 * onViewCreated reads them while binding views, so they must already return usable values by then.
 */
abstract class IapFragment : RoboORMSherlockFragment() {
    /**
     * These four are assigned in onCreate from the application instance. Reading any of them
     * before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var database: Database
    lateinit var iapHelper: IapHelper
    lateinit var prefs: Prefs
    lateinit var appConstants: AppConstants

    /**
     * Obtained with a safe cast, so it is null when the host activity is not an IAPActivity. In
     * that case showLoading and hideLoading have no effect.
     */
    var iapActivity: IAPActivity? = null

    /**
     * Filled in by the license coroutine started in onCreate. refreshContent draws nothing while
     * it is null. The manage-subscriptions link reads it at tap time.
     */
    var license: License? = null
    abstract val standardFeatureBullets: Array<String>
    abstract val premiumFeatureBullets: Array<String>
    abstract val easilyCatalogText: String
    abstract val grandfatheredBlockText: String
    abstract val premiumOnlineServiceBulletPoints: Array<String>
    abstract val trialBullets: List<String>


    /**
     * Each lazy lookup runs once, on first access. Its result, including null, is kept from then
     * on. Because the lookup goes through the fragment's view, the first access has to happen
     * after onCreateView has returned.
     */
    private val scrollView: ScrollView? by lazy { view?.findViewById(R.id.scrollView) as ScrollView? }
    private val appStatusView: LinearLayout? by lazy { view?.findViewById(R.id.appStatusView) as LinearLayout? }
    private val appStatusTextView: TextView? by lazy { view?.findViewById(R.id.appStatusTextView) as TextView? }
    private val grandfatheredBlock: ViewGroup? by lazy { view?.findViewById(R.id.grandfatheredBlock) as ViewGroup? }
    private val subscribeToTextView: TextView? by lazy { view?.findViewById(R.id.subscribeTextView) as TextView? }
    private val subscriptionGivesAccessTextView: TextView? by lazy { view?.findViewById(R.id.subscriptionGivesAccessTextView) as TextView? }

    private val featureBulletsTextview: BulletPointLayout? by lazy { view?.findViewById(R.id.featureBulletsTextview) as BulletPointLayout? }
    private val premiumBulletsTextview: BulletPointLayout? by lazy { view?.findViewById(R.id.premiumBulletsTextview) as BulletPointLayout? }
    private val grandfatheredTextView: TextView? by lazy { view?.findViewById(R.id.grandfatheredLabel) as TextView? }

    private val youNeedASubscriptionLabel: TextView? by lazy { view?.findViewById(R.id.youNeedASubscriptionLabel) as TextView? }
    private val youAreSubscribedLabel: TextView? by lazy { view?.findViewById(R.id.youAreSubscribedLabel) as TextView? }
    private val youHaveAccessRegularLabel: TextView? by lazy { view?.findViewById(R.id.youHaveAccessRegularLabel) as TextView? }
    private val youHaveAccessLabel: TextView? by lazy { view?.findViewById(R.id.youHaveAccessLabel) as TextView? }
    private val dividerLine: View? by lazy { view?.findViewById(R.id.dividerLine) as View? }
    private val premiumServiceAvailableLabel: TextView? by lazy { view?.findViewById(R.id.premiumServiceAvailableLabel) as TextView? }
    private val subscribeToGetAccessLabel: TextView? by lazy { view?.findViewById(R.id.subscribeToGetAccessLabel) as TextView? }
    private val onlineServiceBulletPoints: TextView? by lazy { view?.findViewById(R.id.onlineServiceBulletPoints) as TextView? }
    private val changeSubscriptionLabel: TextView? by lazy { view?.findViewById(R.id.changeSubscriptionLabel) as TextView? }
    private val chooseSubscriptionTextView: TextView? by lazy { view?.findViewById(R.id.chooseSubscriptionTextView) as TextView? }

    private val subscriptionButtonBlock: LinearLayout? by lazy { view?.findViewById(R.id.subscriptionButtonBlock) as LinearLayout? }
    private val monthlySubscriptionButton: SubscriptionButton? by lazy { view?.findViewById(R.id.monthlySubscriptionButton) as SubscriptionButton? }
    private val yearlySubscriptionButton: SubscriptionButton? by lazy { view?.findViewById(R.id.yearlySubscriptionButton) as SubscriptionButton? }
    private val manageSubscriptionLabel: TextView? by lazy { view?.findViewById(R.id.manageSubscriptionLabel) as TextView? }
    private val daysLeftLabel: TextView? by lazy { view?.findViewById(R.id.daysLeftLabel) as TextView? }
    private val alreadyPaidLabel: TextView? by lazy { view?.findViewById(R.id.alreadyPaidLabel) as TextView? }

    /**
     * These lateinit views are bound only in onViewCreated. hideAll and refreshContent use them
     * without null checks, so those two methods must not run before onViewCreated.
     */
    private lateinit var freeModeHeaderBlock: ViewGroup
    private lateinit var freeModeThanksForUsingTextView: TextView
    private lateinit var freeModeGotMoreThanTextView: TextView

    private lateinit var freeModePurchaseBlock: ViewGroup
    private lateinit var freeModeMonthlyButton: ViewGroup
    private lateinit var freeModeMonthlyRadioButton: RadioButton
    private lateinit var freeModeMonthlyPriceTextView: TextView
    private lateinit var freeModeYearlyButton: ViewGroup
    private lateinit var freeModeYearlyRadioButton: RadioButton
    private lateinit var freeModeYearlyPriceTextView: TextView

    private lateinit var freeModeStartSubscriptionButton: ViewGroup
    private lateinit var freeModeStartSubscriptionButtonNumItemsTextView: TextView

    private lateinit var appIconImageView: ImageView
    private lateinit var appTitleTextView: TextView
    private lateinit var easilyCatalogTextView: TextView
    private val loggedInAsLabel: TextView? by lazy { view?.findViewById(R.id.loggedInAsLabel) as TextView? }
    private val legalTextView: TextView? by lazy { view?.findViewById(R.id.legalTextView) as TextView? }
    private val eulaPrivacyTextView: TextView? by lazy { view?.findViewById(R.id.eulaPrivacyTextView) as TextView? }

    private lateinit var expiredBlock: ViewGroup
    private lateinit var startWithTextView: TextView
    private lateinit var expiredMonthlyButton: ViewGroup
    private lateinit var expiredMonthlyRadioButton: RadioButton
    private lateinit var expiredMonthlyPriceTextView: TextView
    private lateinit var expiredYearlyButton: ViewGroup
    private lateinit var expiredYearlyRadioButton: RadioButton
    private lateinit var expiredYearlyPriceTextView: TextView
    private lateinit var expiredYearlyMonthlyPriceTextView: TextView
    private lateinit var expiredStartSubscriptionButton: ViewGroup

    /**
     * Counts finished initialization steps. incrementInit acts once this reaches three.
     */
    var numInit: Int = 0

    /**
     * Each call adds one to the counter. From the third call onward, it hides the loading
     * indicator, renders, and then reports the first missing piece, checking license, then monthly
     * product, then yearly product, in a single error dialog. Example: the two synchronous calls
     * in onCreate bring the count to 2, and the license coroutine's call brings it to 3, whichever
     * of them finishes last.
     */
    private fun incrementInit() {
        numInit++
        if (numInit >= 3) {
            hideLoading()

            // refreshContent returns early if any of the three pieces is missing. The dialogs
            // below explain why the screen then stays empty.
            refreshContent()

            if (license == null) {
                ThreeButtonDialogFragment.newInstance("Error Initializing", "Could not determine current license.").show(childFragmentManager)
                return
            } else if (monthlyProduct == null) {
                ThreeButtonDialogFragment.newInstance("Error Initializing", "Could not load monthly subscription details.").show(childFragmentManager)
                return
            } else if (yearlyProduct == null) {
                ThreeButtonDialogFragment.newInstance("Error Initializing", "Could not load yearly subscription details.").show(childFragmentManager)
                return
            }
        }
    }

    /**
     * The dependencies are assigned before super.onCreate, so they are already set while the base
     * class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appConstants = CLZApplication.instance.appConstants
        iapHelper = CLZApplication.instance.iapHelper
        prefs = CLZApplication.instance.prefs
        database = CLZApplication.instance.database


        super.onCreate(savedInstanceState)

        iapActivity = activity as? IAPActivity

        Log.d(log, "Checking license")
        // lifecycleScope dispatches on the main thread, so the license is stored and incrementInit
        // runs on the UI thread. The scope is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            val r = iapHelper.getLicenseFromServer()
            Log.d(log, "Checking license done")

            license = r.license
            incrementInit()
        }

        Log.d(log, "Retrieving details for monthly product")
        // Both products are read synchronously from the helper, and either may be null. A null
        // product leaves refreshContent blank, and incrementInit reports it.
        monthlyProduct = iapHelper.getMonthlyProduct()
        yearlyProduct = iapHelper.getYearlyProduct()
        Log.d(log, "Details for monthly product retrieved")
        // This increment and the one below cover two of the three steps. The third comes from the
        // license coroutine.
        incrementInit()

        Log.d(log, "Retrieving details for yearly product")
        incrementInit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The framework attaches the returned view itself, so the layout is inflated with
        // attachToRoot set to false.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_iap, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the work until after onResume returns. refreshContent calls hideLoading
        // again once all data is present, so the indicator only stays up while something is still
        // missing. If blockLoading is set, showLoading does nothing at all.
        Handler().post {
            showLoading()
            refreshContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        expiredBlock = view.findViewById(R.id.expiredBlock)
        startWithTextView = view.findViewById(R.id.startWithTextView)
        expiredMonthlyButton = view.findViewById(R.id.expiredMonthlyButton)
        expiredMonthlyRadioButton = view.findViewById(R.id.expiredMonthlyRadioButton)
        expiredMonthlyPriceTextView = view.findViewById(R.id.expiredMonthlyPriceTextView)
        expiredYearlyButton = view.findViewById(R.id.expiredYearlyButton)
        expiredYearlyRadioButton = view.findViewById(R.id.expiredYearlyRadioButton)
        expiredYearlyPriceTextView = view.findViewById(R.id.expiredYearlyPriceTextView)
        expiredYearlyMonthlyPriceTextView = view.findViewById(R.id.expiredYearlyMonthlyPriceTextView)
        expiredStartSubscriptionButton = view.findViewById(R.id.expiredStartSubscriptionButton)

        // The expired block's two rows act as one exclusive choice. Each click listener sets both
        // radio buttons by hand, and the yearly option starts checked.
        startWithTextView.text = "Choose your subscription:"

        expiredMonthlyButton.setOnClickListener {
            expiredMonthlyRadioButton.isChecked = true
            expiredYearlyRadioButton.isChecked = false
        }

        expiredYearlyRadioButton.isChecked = true
        expiredYearlyButton.setOnClickListener {
            expiredMonthlyRadioButton.isChecked = false
            expiredYearlyRadioButton.isChecked = true
        }

        // Buys whichever plan is checked, passing the current shouldSkipTrial. Nothing happens if
        // the matching product is null or if neither option is checked.
        expiredStartSubscriptionButton.setOnClickListener {
            if (expiredMonthlyRadioButton.isChecked) {
                monthlyProduct?.let { productDetails ->
                    buySubscriptionProduct(productDetails, shouldSkipTrial)
                }
            } else if (expiredYearlyRadioButton.isChecked) {
                yearlyProduct?.let { productDetails ->
                    buySubscriptionProduct(productDetails, shouldSkipTrial)
                }
            }
        }

        freeModeHeaderBlock = view.findViewById(R.id.freeModeHeaderBlock)
        freeModeThanksForUsingTextView = view.findViewById(R.id.freeModeThanksForUsingTextView)
        freeModeGotMoreThanTextView = view.findViewById(R.id.freeModeGotMoreThanTextView)
        freeModePurchaseBlock = view.findViewById(R.id.freeModePurchaseBlock)
        freeModeMonthlyButton = view.findViewById(R.id.freeModeMonthlyButton)
        freeModeMonthlyRadioButton = view.findViewById(R.id.freeModeMonthlyRadioButton)
        freeModeMonthlyPriceTextView = view.findViewById(R.id.freeModeMonthlyPriceTextView)
        freeModeYearlyButton = view.findViewById(R.id.freeModeYearlyButton)
        freeModeYearlyRadioButton = view.findViewById(R.id.freeModeYearlyRadioButton)
        freeModeYearlyPriceTextView = view.findViewById(R.id.freeModeYearlyPriceTextView)
        freeModeStartSubscriptionButton = view.findViewById(R.id.freeModeStartSubscriptionButton)
        freeModeStartSubscriptionButtonNumItemsTextView = view.findViewById(R.id.freeModeStartSubscriptionButtonNumItemsTextView)

        // The free-mode block uses the same exclusive monthly/yearly pattern as the expired block,
        // again with yearly preselected.
        freeModeThanksForUsingTextView.text = "Thanks for trying ${appConstants.getAppPrettyName()}!"
        freeModeGotMoreThanTextView.text = "Like what you see?\n\n" +
            "Then subscribe to fully use the app\n" +
            "and its online services, without limits."

        freeModeMonthlyButton.setOnClickListener {
            freeModeMonthlyRadioButton.isChecked = true
            freeModeYearlyRadioButton.isChecked = false
        }

        freeModeYearlyRadioButton.isChecked = true
        freeModeYearlyButton.setOnClickListener {
            freeModeMonthlyRadioButton.isChecked = false
            freeModeYearlyRadioButton.isChecked = true
        }

        freeModeStartSubscriptionButton.setOnClickListener {
            if (freeModeMonthlyRadioButton.isChecked) {
                monthlyProduct?.let { productDetails ->
                    buySubscriptionProduct(productDetails, shouldSkipTrial)
                }
            } else if (freeModeYearlyRadioButton.isChecked) {
                yearlyProduct?.let { productDetails ->
                    buySubscriptionProduct(productDetails, shouldSkipTrial)
                }
            }
        }

        // Example: a plural name of "Books" shows "(unlimited books)".
        freeModeStartSubscriptionButtonNumItemsTextView.text = "(unlimited ${appConstants.getCollectibleNamePlural().lowercase()})"

        appIconImageView = view.findViewById(R.id.appIconImageView)
        appTitleTextView = view.findViewById(R.id.appTitleTextView)
        appTitleTextView.text = appConstants.getAppPrettyName()

        easilyCatalogTextView = view.findViewById(R.id.easilyCatalogTextView)
        easilyCatalogTextView.text = easilyCatalogText

        // The legal bullets are set here and set again on every refreshContent.
        legalTextView?.let { it.text = BulletSpanner.addBulletSpans(inAppPurchaseBullets) }
        alreadyPaidLabel?.let { it.text = "Already subscribed? Log in now" }
        subscribeToGetAccessLabel?.let { it.text = "Subscribe to get access to the premium online services:" }
        onlineServiceBulletPoints?.let { it.text = BulletSpanner.addBulletSpans(premiumOnlineServiceBulletPoints) }

        grandfatheredTextView?.let { it.text = grandfatheredBlockText }

        subscribeToTextView?.let { it.text = "Subscribe to ${appConstants.getAppPrettyName()}!" }

        featureBulletsTextview?.setBullets(standardFeatureBullets)

        premiumBulletsTextview?.let {
            it.setTypeFace(Typeface.BOLD)
            it.setBullets(premiumFeatureBullets)
        }

        // OR-ing the flag adds the underline while keeping any paint flags already set.
        alreadyPaidLabel?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        // Opens the login dialog with sign-up skipped. Dismissing it re-renders from the license
        // fields already held; the server check is not run again.
        alreadyPaidLabel?.setOnClickListener {
            val accountDialog = AccountDialogFragment()
            accountDialog.skipSignUp = true
            accountDialog.accountDialogFragmentListener = IapFragmentOnViewCreatedListener(this@IapFragment)
            accountDialog.setOnDismissListener { dialog ->
                refreshContent()
            }

            // Showing a dialog after the state has been saved would throw IllegalStateException,
            // so the tap is ignored in that case.
            if (!childFragmentManager.isStateSaved) {
                accountDialog.show(childFragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")
            }
        }

        // These two buttons always pass false for skipping the trial. The expired and free-mode
        // buttons pass shouldSkipTrial instead.
        monthlySubscriptionButton?.setOnClickListener {
            monthlyProduct?.let { buySubscriptionProduct(it, false) }
        }

        yearlySubscriptionButton?.setOnClickListener {
            yearlyProduct?.let { buySubscriptionProduct(it, false) }
        }

        val eulaPrivacyString = SpannableString(eulaPrivacyText)

        // Create a ClickableSpan...
        val clickableTermsSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val webpage: Uri = Uri.parse("https://www.catalog-vendor.example/terms-of-use")
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(intent)
            }
        }
        // The search ignores case and starts at 0. A -1 result leaves that phrase as plain text.
        // Example: "Terms of Use" starts at 39 and the span covers 39 to 51. "Privacy Policy"
        // starts at 56 and its span covers 56 to 70.
        val termsStartIndex = eulaPrivacyText.indexOf(termsText, 0, true)
        if (termsStartIndex != -1) {
            eulaPrivacyString.setSpan(clickableTermsSpan, termsStartIndex, termsStartIndex + termsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        val clickablePrivacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Handle a click on the second part of the text here
                val webpage: Uri = Uri.parse("https://www.catalog-vendor.example/privacy-policy")
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(intent)
            }
        }
        val privacyStartIndex = eulaPrivacyText.indexOf(privacyText, 0, true)
        if (privacyStartIndex != -1) {
            eulaPrivacyString.setSpan(clickablePrivacySpan, privacyStartIndex, privacyStartIndex + privacyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // ClickableSpan clicks are only dispatched when the TextView has LinkMovementMethod, so
        // this must stay set for the links to work.
        eulaPrivacyTextView?.let { it.movementMethod = LinkMovementMethod.getInstance() }
        eulaPrivacyTextView?.let { it.text = eulaPrivacyString }


        val manageSubscriptionsString = SpannableString(manageSubscriptionsText)

        // Create a ClickableSpan...
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = if (license?.isSubscribedOnPlayStore == true) {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://my.catalog-vendor.example"))
                }
                startActivity(intent)
            }
        }

        // The span covers the whole text, so the entire label is one link.
        manageSubscriptionsString.setSpan(clickableSpan, 0, manageSubscriptionsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        manageSubscriptionLabel?.let { it.text = manageSubscriptionsString }

        manageSubscriptionLabel?.let { it.movementMethod = LinkMovementMethod.getInstance() }


        // Everything starts hidden, and refreshContent later reveals the views for the current
        // state.
        hideAll()

        // This only runs when billing setup has already finished. A non-OK code sets blockLoading,
        // so later showLoading calls, such as the one posted from onResume, no longer show the
        // indicator. It then shows the code and debug message. If setup has not finished yet,
        // nothing is checked here.
        if (iapHelper.isBillingSetupFinished()) {
            iapHelper.getSetupResult()?.let { iabResult ->
                if (iabResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    blockLoading = true
                    ThreeButtonDialogFragment.newInstance("Billing setup failed.", "Unable to connect to the billing service. Code ${iabResult.responseCode}. ${iabResult.debugMessage}").show(childFragmentManager)
                    hideLoading()
                }
            }
        }
    }

    /**
     * Does nothing if the fragment is not attached to an activity. The loading indicator is shown
     * before the flow starts. The callback hides it only on error, and only shows a dialog when
     * shouldShowErrorDialog is true; the message depends on whether a subscription switch was
     * involved. On success, the result goes to buySubscriptionProductResult in a lifecycle-bound
     * coroutine, and the indicator is left as it is.
     */
    private fun buySubscriptionProduct(productDetails: ProductDetails, shouldSkipTrial: Boolean) {
        activity?.let { activity ->
            showLoading()

            iapHelper.buyIapProduct(activity, productDetails, shouldSkipTrial) { it, purchases ->

                if (it.isError) {
                    hideLoading()

                    if (it.shouldShowErrorDialog()) {
                        if (it.subscriptionSwitch == SubscriptionSwitch.NONE) {
                            ThreeButtonDialogFragment.newInstance("Error", it.responseMessage).show(childFragmentManager)
                        } else if (it.subscriptionSwitch != SubscriptionSwitch.NONE) {
                            ThreeButtonDialogFragment.newInstance("Error", "Failed to switch subscription").show(childFragmentManager)
                        }
                    }
                } else {
                    lifecycleScope.launch {
                        buySubscriptionProductResult(this@IapFragment, it)
                    }
                }
            }
        }
    }

    var numHeaderTapped: Int = 0


    /**
     * Resets the screen so that refreshContent can reveal just the views for the current state.
     * GONE also removes the views from layout, so hidden blocks take up no space.
     */
    private fun hideAll() {
        appStatusView?.visibility = View.GONE
        grandfatheredBlock?.visibility = View.GONE
        subscribeToTextView?.visibility = View.GONE
        subscriptionGivesAccessTextView?.visibility = View.GONE

        featureBulletsTextview?.visibility = View.GONE
        premiumBulletsTextview?.visibility = View.GONE

        youNeedASubscriptionLabel?.visibility = View.GONE
        youAreSubscribedLabel?.visibility = View.GONE
        youHaveAccessRegularLabel?.visibility = View.GONE
        youHaveAccessLabel?.visibility = View.GONE
        dividerLine?.visibility = View.GONE
        premiumServiceAvailableLabel?.visibility = View.GONE
        subscribeToGetAccessLabel?.visibility = View.GONE

        onlineServiceBulletPoints?.visibility = View.GONE
        changeSubscriptionLabel?.visibility = View.GONE
        subscriptionButtonBlock?.visibility = View.GONE
        manageSubscriptionLabel?.visibility = View.GONE
        daysLeftLabel?.visibility = View.GONE
        alreadyPaidLabel?.visibility = View.GONE
        loggedInAsLabel?.visibility = View.GONE

        legalTextView?.visibility = View.GONE
        eulaPrivacyTextView?.visibility = View.GONE

        freeModeHeaderBlock.visibility = View.GONE
        freeModePurchaseBlock.visibility = View.GONE

        expiredBlock.visibility = View.GONE
    }

    /**
     * Once set to true, nothing in this class sets it back to false. From then on showLoading does
     * nothing, while hideLoading still works.
     */
    var blockLoading: Boolean = false

    fun showLoading() {
        if (blockLoading) {
            return
        }

        iapActivity?.showLoading()
    }

    fun hideLoading() {
        iapActivity?.hideLoading()
    }

    /**
     * Filled synchronously in onCreate. Both must be non-null for refreshContent to draw anything.
     */
    private var monthlyProduct: ProductDetails? = null
    private var yearlyProduct: ProductDetails? = null

    /**
     * Returns without changes until the view, the license and both products exist. The locals
     * shadow the fields as non-null values. The branches are tested in order: subscribed,
     * grandfathered, free mode, then everything else. So a license that is both subscribed and
     * grandfathered takes the subscribed branch.
     */
    fun refreshContent() {
        if (view == null) {
            return
        }

        val license = license ?: return
        val monthlyProduct = monthlyProduct ?: return
        val yearlyProduct = yearlyProduct ?: return

        hideLoading()

        hideAll()

        val daysLeft = license.daysLeftOnClzStoreSubscription
        val isInFreeMode = license.isInFreeMode

        if (license.isSubscribed) {
            appStatusView?.visibility = View.VISIBLE
            youAreSubscribedLabel?.visibility = View.VISIBLE

            // Example: daysLeft 1 gives "You have 1 day left…" and daysLeft 5 gives "5 days". Only
            // the number and the word "day" or "days" are bold, and the renew buttons are shown
            // below the text.
            if (daysLeft >= 0) {
                daysLeftLabel?.visibility = View.VISIBLE
                val builder = SpannableStringBuilder()
                builder.append("You have ")
                val startSpan = StyleSpan(Typeface.BOLD)
                var start = builder.length
                builder.append("$daysLeft day${if (daysLeft == 1) "" else "s"}")
                builder.setSpan(startSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" left on your subscription.\nRenew your subscription now:")
                daysLeftLabel?.text = builder
                subscriptionButtonBlock?.visibility = View.VISIBLE
                legalTextView?.visibility = View.VISIBLE
                eulaPrivacyTextView?.visibility = View.VISIBLE

            } else if (license.isSubscribedOnPlayStore && license.serverLastKnownStore != Store.CLZ) {
                dividerLine?.visibility = View.VISIBLE
                changeSubscriptionLabel?.visibility = View.VISIBLE
                chooseSubscriptionTextView?.visibility = View.GONE
                subscriptionButtonBlock?.visibility = View.VISIBLE
                legalTextView?.visibility = View.VISIBLE
                eulaPrivacyTextView?.visibility = View.VISIBLE
            }
            manageSubscriptionLabel?.visibility = View.VISIBLE
        } else if (license.isGrandfathered) {
            appStatusView?.visibility = View.VISIBLE

            grandfatheredBlock?.visibility = View.VISIBLE
            subscribeToTextView?.visibility = View.VISIBLE
            subscriptionGivesAccessTextView?.visibility = View.VISIBLE

            featureBulletsTextview?.visibility = View.VISIBLE

            premiumBulletsTextview?.let { premiumBulletsTextview ->
                if (premiumBulletsTextview.hasBullets()) {
                    premiumBulletsTextview.visibility = View.VISIBLE
                }
            }

            expiredBlock.visibility = View.VISIBLE

            legalTextView?.visibility = View.VISIBLE
            eulaPrivacyTextView?.visibility = View.VISIBLE
        } else if (isInFreeMode) {
            freeModeHeaderBlock.visibility = View.VISIBLE
            freeModePurchaseBlock.visibility = View.VISIBLE

            // Counts as logged in only when both the user name and the token are non-empty.
            // TextUtils.isEmpty also treats null as empty.
            if(!TextUtils.isEmpty(prefs.clzUserName) && !TextUtils.isEmpty(prefs.accessToken)) {
                loggedInAsLabel?.visibility = View.VISIBLE
            }
            else {
                alreadyPaidLabel?.visibility = View.VISIBLE
            }

            legalTextView?.visibility = View.VISIBLE
            eulaPrivacyTextView?.visibility = View.VISIBLE

        } else {
            appStatusView?.visibility = View.VISIBLE
            expiredBlock.visibility = View.VISIBLE

            legalTextView?.visibility = View.VISIBLE
            eulaPrivacyTextView?.visibility = View.VISIBLE
        }

        // Skipped if the fragment has no context. The status is "Subscribed", then "Expired", then
        // "None", in that order of checks. The last two use the themed unsubscribed color.
        context?.let { c ->
            val textColorPrimary = ThemeUtil.getTextColorPrimary(c)
            val red = ThemeUtil.getColorFromAttr(c, R.attr.themedUnsubscribedTextColor)
            if (license.isSubscribed) {
                appStatusTextView?.let { it.text = "Subscribed" }
                appStatusTextView?.let { it.setTextColor(textColorPrimary) }
            } else if (license.isExpired) {
                appStatusTextView?.let { it.text = "Expired" }
                appStatusTextView?.let { it.setTextColor(red) }
            } else {
                appStatusTextView?.let { it.text = "None" }
                appStatusTextView?.let { it.setTextColor(red) }
            }
        }

        monthlySubscriptionButton?.let { it.setTitleText("Monthly") }
        // When the base plan pricing phase or its price is missing, "..." is shown in place of the
        // price.
        monthlySubscriptionButton?.let { it.setPriceText("${(monthlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "...")} / month") }

        yearlySubscriptionButton?.let { it.setTitleText("Yearly") }
        yearlySubscriptionButton?.let { it.setPriceText("${(yearlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "...")} / year") }

        loggedInAsLabel?.let { it.text = "Logged in as: ${prefs.clzUserName}" }

        // Monthly equivalent of the yearly price. Example: 23,990,000 micros divided by 1,000,000
        // gives 23.99, and dividing by 12 gives about 1.999, which formats as about 2.00 in the
        // local currency format. If the currency code is empty or the currency cannot be set, this
        // stays null and no per-month figure is shown.
        var yearlyMonthlyPrice: String? = null
        yearlyProduct.getBasePlanPricingPhase()?.let { pricingPhase ->
            pricingPhase.priceCurrencyCode?.let { priceCurrencyCode ->
                if (priceCurrencyCode.isNotEmpty()) {
                    Currency.getInstance(priceCurrencyCode)?.let { currency ->
                        val nf = NumberFormat.getCurrencyInstance(Locale.getDefault())
                        try {
                            nf.currency = currency
                            yearlyMonthlyPrice = nf.format(pricingPhase.priceAmountMicros / 1000000.0 / 12.0)
                        } catch (e: UnsupportedOperationException) {
                        }
                    }
                }
            }
        }

        // Only the price text carries the bold span, which starts at index 0 of an empty builder.
        freeModeMonthlyPriceTextView.text = run {
            val builder = SpannableStringBuilder()
            val startSpan = StyleSpan(Typeface.BOLD)
            var start = builder.length
            builder.append("${(monthlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "...")} / month")
            builder.setSpan(startSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            builder
        }

        freeModeYearlyPriceTextView.text = run {
            val builder = SpannableStringBuilder()
            val startSpan = StyleSpan(Typeface.BOLD)
            var start = builder.length
            builder.append("${(yearlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "...")} / year")
            builder.setSpan(startSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The per-month figure is appended at 75% text size after the bold yearly price.
            yearlyMonthlyPrice?.let { monthlyPrice ->
                val startSpan2 = RelativeSizeSpan(0.75f)
                start = builder.length
                builder.append("    (~${monthlyPrice} / month)")
                builder.setSpan(startSpan2, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            builder
        }


        // Highlights the plan recorded on the receipt. If neither flag is set, both buttons keep
        // their previous active state.
        if (license.receiptIsSubscribedMonthly) {
            monthlySubscriptionButton?.setIsActive(true)
            yearlySubscriptionButton?.setIsActive(false)
        } else if (license.receiptIsSubscribedYearly) {
            monthlySubscriptionButton?.setIsActive(false)
            yearlySubscriptionButton?.setIsActive(true)
        }



        legalTextView?.text = BulletSpanner.addBulletSpans(inAppPurchaseBullets)

        expiredMonthlyPriceTextView.text = run {
            val builder = SpannableStringBuilder()
            val startSpan = StyleSpan(Typeface.BOLD)
            // This append overload applies the bold span to just the appended price. Here "???"
            // replaces the missing price, where the free-mode and subscribed buttons show "...".
            builder.append((monthlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "???"), startSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" / month")
            builder
        }

        expiredYearlyPriceTextView.text = run {
            val builder = SpannableStringBuilder()
            val startSpan = StyleSpan(Typeface.BOLD)
            builder.append((yearlyProduct.getBasePlanPricingPhase()?.formattedPrice ?: "???"), startSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" / year")
            builder
        }

        // Set only for a non-empty figure. Otherwise the view keeps whatever text it already had.
        yearlyMonthlyPrice?.let { monthlyPrice ->
            if (monthlyPrice.isNotEmpty()) {
                expiredYearlyMonthlyPriceTextView.text = "($monthlyPrice / month)"
            }
        }
    }

    companion object {
        /**
         * Tag used for this class's Log.d calls.
         */
        const val log: String = "IapFragment"

        /**
         * Matches the threshold of 3 that incrementInit compares against.
         */
        const val totalInitSteps = 3

        val inAppPurchaseBullets = arrayOf<String>(
            "The payment will be charged to your Google Account when you confirm the purchase.\n",
            "The subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period.\n",
            "Your account will be charged for renewal within 24-hours prior to the end of the current period. Automatic renewals will cost the same price you were originally charged for the subscription.\n",
            "You can manage your subscriptions and turn off auto-renewal by going to the 'Subscriptions' option in the left drawer menu of the Google Play Store app."
        )

        const val termsText = "Terms of Use"
        const val privacyText = "Privacy Policy"
        /**
         * Built at compile time from the two phrases, so the link search in onViewCreated finds
         * both phrases as long as they stay substrings of this text.
         */
        const val eulaPrivacyText = "For more information, please visit our $termsText and $privacyText"

        /**
         * The whole of this text becomes one clickable span in onViewCreated.
         */
        const val manageSubscriptionsText = "Manage subscriptions"

    }

    /**
     * Read at click time by the expired and free-mode purchase buttons. It defaults to false,
     * which means the trial is not skipped.
     */
    var shouldSkipTrial: Boolean = false
}
