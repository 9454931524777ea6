/*
 * Shows the paid subscription screen: it offers a monthly or a yearly plan to users without one,
 * and a switch between plans to users who already subscribe. onCreate fills in the static text and
 * price labels from the product details held by iapHelper, wires the buttons and then calls
 * updateLayout to pick which block is visible. onResume runs a one-time server check that decides
 * whether buying is allowed, and any error it finds is kept in currentError so the start button
 * shows that error instead of buying. A purchase goes through buyCovrPrice into iapHelper, and
 * onBuyCovrPriceResult handles the result. For a new subscription it confirms the purchase with
 * the server and reloads the license before updateLayout refreshes the screen. MyViewModel keeps
 * the plan choice and the one-time check flag across activity re-creation.
 */
package com.renvinia.android.iap

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.showSafely
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.bullet
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.accessToken
import com.renvinia.android.util.spaceInDip
import com.renvinia.javamobile.android.comics.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.launch

class CovrPriceSubscriptionActivity : DialogWhenLargeActivity() {
    /**
     * Holds the selected plan and whether the subscribe check has run, so both survive a
     * configuration change that re-creates the activity.
     */
    private lateinit var myViewModel: MyViewModel

    lateinit var iapHelper: IapHelperComic
    lateinit var prefs: ComicPrefs
    lateinit var appConstants: AppConstantsComics

    private lateinit var toolbar: Toolbar

    private lateinit var clzHasPartneredTextView: TextView
    private lateinit var covrPriceBulletTextView: TextView
    private lateinit var covrPricePremiumPlanHeader: ViewGroup
    private lateinit var unsubscribedBlock: ViewGroup
    private lateinit var monthlyButton: View
    private lateinit var monthlyRadioButton: RadioButton
    private lateinit var monthlyPriceTextView: TextView
    private lateinit var yearlyButton: View
    private lateinit var yearlyRadioButton: RadioButton
    private lateinit var yearlyPriceTextView: TextView
    private lateinit var yearlyMonthlyPriceTextView: TextView
    private lateinit var startSubscriptionButton: View
    private lateinit var termsOfServiceTextView: TextView
    private lateinit var privacyPolicyTextView: TextView
    private lateinit var subscribedBlock: ViewGroup
    private lateinit var covrPriceSubscribedPremiumPlanHeader: ViewGroup
    private lateinit var switchToMonthlySubscriptionButton: SubscriptionButton
    private lateinit var switchToYearlySubscriptionButton: SubscriptionButton

    /**
     * Set only by onResume, either when there is no access token or when the server check returns
     * an error. While it is non-null, the start button shows its message and never starts a
     * purchase.
     */
    private var currentError: CLZResponse? = null

    private fun buyCovrPrice(productDetails: ProductDetails) {
        // An empty access token stops the purchase before any billing UI or loading dialog is
        // shown.
        if (prefs.accessToken.isEmpty()) {
            ThreeButtonDialogFragment.newInstance(
                "Error",
                "You need to be logged in to purchase a CovrPrice subscription"
            ).showSafely(supportFragmentManager)
            return
        }
        // The loading dialog stays up until onBuyCovrPriceResult hides it on the path that ends
        // the flow.
        showIndeterminateLoadingDialog()
        iapHelper.buyCovrPriceSubscription(this, productDetails) { iapResponse, purchase ->
            onBuyCovrPriceResult(iapResponse ?: ClzIapResponse(true, -1, "No response", null, iapHelper.subscriptionSwitch), listOfNotNull(purchase))
        }
    }

    /**
     * Dispatches on three cases: an error, a success for a new subscription, and a success for a
     * plan switch. Only the new-subscription path contacts the server before the layout is
     * refreshed.
     */
    private fun onBuyCovrPriceResult(
        iapResponse: ClzIapResponse,
        purchases: List<Purchase>?
    ) {
        if (iapResponse.isError) {
            hideIndeterminateLoadingDialog()
            // An error does not always show a dialog, because shouldShowErrorDialog decides
            // whether one appears.
            if (iapResponse.shouldShowErrorDialog()) {
                // The message gets a prefix only when the purchase was a switch between plans.
                if (iapResponse.subscriptionSwitch === SubscriptionSwitch.NONE) {
                    ThreeButtonDialogFragment.newInstance(
                        "Error",
                        iapResponse.responseMessage
                    ).showSafely(supportFragmentManager)
                } else {
                    ThreeButtonDialogFragment.newInstance(
                        "Error",
                        "Failed to switch subscription: ${iapResponse.responseMessage}"
                    ).show(supportFragmentManager)
                }
            }
        } else {
            if (purchases.isNullOrEmpty()) {
                ThreeButtonDialogFragment.newInstance(
                    "Error",
                    "No purchases found"
                ).show(supportFragmentManager)
            } else {
                // NONE means a first purchase rather than a change of plan, so only this path asks
                // the server to confirm the purchase and then reloads the license.
                if (iapResponse.subscriptionSwitch === SubscriptionSwitch.NONE) {
                    lifecycleScope.launch {
                        // Only the first purchase in the list is sent for confirmation.
                        val purchase = purchases.first()
                        val serverResponse =
                            IapHelperComic.userIsSubscribed(this@CovrPriceSubscriptionActivity, purchase, appConstants, prefs)
                        when {
                            serverResponse.isError -> {
                                hideIndeterminateLoadingDialog()

                                ThreeButtonDialogFragment.newInstance(
                                    "Error",
                                    serverResponse.responseMessage
                                ).showSafely(supportFragmentManager)
                            }
                            else -> {
                                // The license is fetched again after the server accepts the
                                // purchase, so the next step, updateLayout, reads the new license
                                // and shows the subscribed block.
                                lifecycleScope.launch {
                                    iapHelper.getLicenseFromServer()

                                    hideIndeterminateLoadingDialog()

                                    updateLayout()
                                }
                            }
                        }
                    }
                } else {
                    // A switch skips the server round trip. The layout is refreshed straight from
                    // the current license, and then a dialog explains that the new plan starts
                    // only when the current one ends.
                    hideIndeterminateLoadingDialog()

                    updateLayout()

                    if (iapResponse.subscriptionSwitch === SubscriptionSwitch.MONTHLY_TO_YEARLY) {
                        ThreeButtonDialogFragment.newInstance(
                            "Switch succeeded",
                            "The yearly subscription will become active after your current monthly subscription ends."
                        ).show(supportFragmentManager)
                    } else if (iapResponse.subscriptionSwitch === SubscriptionSwitch.YEARLY_TO_MONTHLY) {
                        ThreeButtonDialogFragment.newInstance(
                            "Switch succeeded",
                            "The monthly subscription will become active after your current yearly subscription ends."
                        ).show(supportFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the monthly product details are not loaded. The same holds for the yearly
     * variant below.
     */
    private fun buyCovrPriceMonthly() {
        val covrPriceProductDetails = iapHelper.covrPriceProductDetailsMonthly
        if (covrPriceProductDetails == null) {
            return
        }
        buyCovrPrice(covrPriceProductDetails)
    }

    private fun buyCovrPriceYearly() {
        val covrPriceProductDetails = iapHelper.covrPriceProductDetailsYearly
        if (covrPriceProductDetails == null) {
            return
        }
        buyCovrPrice(covrPriceProductDetails)
    }

    /**
     * Adds the system bar's top inset to the padding the view had at first, rather than to its
     * current padding, so repeated inset passes don't stack. For example, an initial top of 16
     * with a status bar of 24 gives 40.
     */
    private fun insetTopPadding(view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding) {
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        view.setPadding(
            view.paddingLeft,
            initialPadding.top + systemBarInsets.top,
            view.paddingRight,
            view.paddingBottom
        )
    }

    /**
     * Bottom-edge counterpart of insetTopPadding. Left, top and right padding are kept as they
     * are.
     */
    private fun insetBottomPadding(view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding) {
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            initialPadding.bottom + systemBarInsets.bottom
        )
    }

    /**
     * Each bullet helper appends one line ending in a newline. They are passed by reference to
     * bullet in onCreate.
     */
    private fun bulletDailyValueUpdates(stringBuilder: SpannableStringBuilder) {
        stringBuilder.append("Get daily value updates for the comics you own\n")
    }

    private fun bulletLookupValues(stringBuilder: SpannableStringBuilder) {
        stringBuilder.append("Look up the values of any comic, by title of barcode\n")
    }

    private fun bulletResearchSales(stringBuilder: SpannableStringBuilder) {
        stringBuilder.append("Research sales data on the CovrPrice website\n")
    }

    /**
     * Chooses between the subscribed and unsubscribed blocks from iapHelper.license. The active
     * plan's button is marked only for a store subscription whose receipt names monthly or yearly.
     * Otherwise both switch buttons keep their current state.
     */
    fun updateLayout() {
        val license = iapHelper.license

        if (license.hasActiveCovrPriceSubscription()) {
            if (license.isSubscribedToCovrPriceOnPlayStore) {
                if (license.receiptIsSubscribedToCovrPriceMonthly) {
                    switchToMonthlySubscriptionButton.setIsActive(true)
                    switchToYearlySubscriptionButton.setIsActive(false)
                } else if (license.receiptIsSubscribedToCovrPriceYearly) {
                    switchToMonthlySubscriptionButton.setIsActive(false)
                    switchToYearlySubscriptionButton.setIsActive(true)
                }
            }

            unsubscribedBlock.visibility = View.GONE
            subscribedBlock.visibility = View.VISIBLE
        } else {
            unsubscribedBlock.visibility = View.VISIBLE
            subscribedBlock.visibility = View.GONE
        }
    }

    /**
     * The three app-wide dependencies are assigned before super.onCreate, so they are already set
     * for everything that follows, including anything reached from the base onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        iapHelper = CLZApplicationComics.instance.iapHelper
        prefs = CLZApplicationComics.instance.prefs
        appConstants = CLZApplicationComics.instance.appConstants

        super.onCreate(savedInstanceState)

        // The ViewModel is scoped to this activity, so after re-creation it returns the same
        // instance with the previous choice still in it.
        myViewModel = ViewModelProvider(this).get(MyViewModel::class.java)

        setContentView(R.layout.activity_covrprice_subscription)

        toolbar = findViewById(R.id.toolbar)
        clzHasPartneredTextView = findViewById(R.id.clzHasPartneredTextView)
        covrPriceBulletTextView = findViewById(R.id.covrPriceBulletTextView)
        covrPricePremiumPlanHeader = findViewById(R.id.covrPricePremiumPlanHeader)
        unsubscribedBlock = findViewById(R.id.unsubscribedBlock)
        monthlyButton = findViewById(R.id.monthlyButton)
        monthlyRadioButton = findViewById(R.id.monthlyRadioButton)
        monthlyPriceTextView = findViewById(R.id.monthlyPriceTextView)
        yearlyButton = findViewById(R.id.yearlyButton)
        yearlyRadioButton = findViewById(R.id.yearlyRadioButton)
        yearlyPriceTextView = findViewById(R.id.yearlyPriceTextView)
        yearlyMonthlyPriceTextView = findViewById(R.id.yearlyMonthlyPriceTextView)
        startSubscriptionButton = findViewById(R.id.startSubscriptionButton)
        termsOfServiceTextView = findViewById(R.id.termsOfServiceTextView)
        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView)
        subscribedBlock = findViewById(R.id.subscribedBlock)
        covrPriceSubscribedPremiumPlanHeader = findViewById(R.id.covrPriceSubscribedPremiumPlanHeader)
        switchToMonthlySubscriptionButton = findViewById(R.id.switchToMonthlySubscriptionButton)
        switchToYearlySubscriptionButton = findViewById(R.id.switchToYearlySubscriptionButton)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle("CovrPrice subscription")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(com.renvinia.R.drawable.ic_clear)

        // Both plan headers get the light or the dark background to match the theme tint.
        if (prefs.currentTheme.themeTint === AppThemeProvider.ThemeTint.LIGHT) {
            covrPricePremiumPlanHeader.setBackgroundResource(R.color.covrPriceSubscriptionBlockBackground)
            covrPriceSubscribedPremiumPlanHeader.setBackgroundResource(R.color.covrPriceSubscriptionBlockBackground)
        } else {
            covrPricePremiumPlanHeader.setBackgroundResource(R.color.covrPriceSubscriptionBlockBackgroundDark)
            covrPriceSubscribedPremiumPlanHeader.setBackgroundResource(R.color.covrPriceSubscriptionBlockBackgroundDark)
        }

        // The bold StyleSpans cover only the text appended inside each inSpans block. The plain
        // text around them stays regular.
        val summary = SpannableStringBuilder()
        summary.append("Acme has partnered up with CovrPrice, a comic value\nservice that provides ")
        summary.inSpans(StyleSpan(Typeface.BOLD)) { append("accurate and up-to-date values") }
        summary.append("\nfor both ")
        summary.inSpans(StyleSpan(Typeface.BOLD)) { append("raw and slabbed") }
        summary.append(" comics (updated daily!)")
        clzHasPartneredTextView.text = summary

        val bullets = SpannableStringBuilder()
        // Three bullet lines are separated by two spaceInDip(2) gaps.
        bullets.bullet(4, ::bulletDailyValueUpdates)
        bullets.spaceInDip(2)
        bullets.bullet(4, ::bulletLookupValues)
        bullets.spaceInDip(2)
        bullets.bullet(4, ::bulletResearchSales)
        covrPriceBulletTextView.text = bullets

        // Underlining is OR-ed into the existing paint flags, so the other flags are kept.
        termsOfServiceTextView.paintFlags = termsOfServiceTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        termsOfServiceTextView.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/terms-of-use")
            )
            startActivity(intent)
        }

        privacyPolicyTextView.paintFlags = privacyPolicyTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        privacyPolicyTextView.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/privacy-policy")
            )
            startActivity(intent)
        }

        // The click handlers keep the two radio buttons mutually exclusive by hand and record the
        // choice in the ViewModel.
        monthlyButton.setOnClickListener {
            monthlyRadioButton.setChecked(true)
            yearlyRadioButton.setChecked(false)

            myViewModel.yearlySelected = false
        }

        // Restores the saved choice. Because yearlySelected defaults to true, the yearly plan is
        // preselected on first open.
        if (myViewModel.yearlySelected) {
            yearlyRadioButton.isChecked = true
            monthlyRadioButton.isChecked = false
        } else {
            monthlyRadioButton.isChecked = true
            yearlyRadioButton.isChecked = false
        }

        yearlyButton.setOnClickListener {
            monthlyRadioButton.isChecked = false
            yearlyRadioButton.isChecked = true

            myViewModel.yearlySelected = true
        }

        startSubscriptionButton.setOnClickListener {
            // A recorded error from onResume wins over the purchase. Its message is shown and the
            // click ends there.
            currentError?.let { error ->
                ThreeButtonDialogFragment.newInstance(
                    "Error",
                    error.responseMessage
                ).showSafely(supportFragmentManager)

                return@setOnClickListener
            }

            // If neither radio button is checked, the click does nothing.
            if (monthlyRadioButton.isChecked) {
                buyCovrPriceMonthly()
            } else if (yearlyRadioButton.isChecked) {
                buyCovrPriceYearly()
            }
        }

        val covrPriceProductDetailsMonthly = iapHelper.covrPriceProductDetailsMonthly

        val covrPriceProductDetailsYearly = iapHelper.covrPriceProductDetailsYearly

        switchToMonthlySubscriptionButton.setTitleText("Monthly")

        switchToYearlySubscriptionButton.setTitleText("Yearly")

        // With product details present, the list label shows the bold formatted price, or "???"
        // when there is no base pricing phase. The switch button falls back to "..." in that case.
        if (covrPriceProductDetailsMonthly != null) {
            val monthlyPriceTextBuilder = SpannableStringBuilder()

            monthlyPriceTextBuilder.inSpans(StyleSpan(Typeface.BOLD)) {
                append(covrPriceProductDetailsMonthly.getBasePlanPricingPhase()?.formattedPrice ?: "???")
            }

            monthlyPriceTextBuilder.append(" / month")

            monthlyPriceTextView.text = monthlyPriceTextBuilder

            var price = covrPriceProductDetailsMonthly.getBasePlanPricingPhase()?.formattedPrice
            if (price == null) {
                price = "..."
            }

            switchToMonthlySubscriptionButton.setPriceText("${price} / month")
        } else {
            val monthlyPriceTextBuilder = SpannableStringBuilder()

            monthlyPriceTextBuilder.inSpans(StyleSpan(Typeface.BOLD)) { append("...") }

            monthlyPriceTextBuilder.append(" / month")

            monthlyPriceTextView.text = monthlyPriceTextBuilder
        }

        if (covrPriceProductDetailsYearly != null) {
            val priceCurrencyCode =
                covrPriceProductDetailsYearly.getBasePlanPricingPhase()?.priceCurrencyCode
            // Monthly equivalent of the yearly price, in the plan's currency
            var monthlyPriceText: String? = null
            // The monthly equivalent is computed only when the plan reports a non-empty currency
            // code.
            if (priceCurrencyCode != null && !priceCurrencyCode.isEmpty()) {
                val currency = Currency.getInstance(priceCurrencyCode)
                if (currency != null) {
                    // Formats in the device locale but with the plan's currency. If setCurrency is
                    // not supported, the catch leaves monthlyPriceText null and no monthly line is
                    // shown.
                    val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
                    try {
                        formatter.setCurrency(currency)
                        // priceAmountMicros is in millionths of the currency unit. For example,
                        // 47_990_000 becomes 47.99, and dividing by 12 gives about 3.999, which a
                        // two-decimal currency formats as 4.00. A missing pricing phase counts as
                        // 0.
                        val yearlyPrice =
                            (covrPriceProductDetailsYearly.getBasePlanPricingPhase()?.priceAmountMicros
                                ?: 0L) / 1000000.0
                        val monthlyPrice = yearlyPrice / 12.0
                        monthlyPriceText = formatter.format(monthlyPrice)
                    } catch (e: UnsupportedOperationException) {
                    }
                }
            }

            val yearlyPriceTextBuilder = SpannableStringBuilder()

            // The bold span is set by hand from the start to the end of the price. Its exclusive
            // end keeps the " / year" appended afterwards from turning bold.
            val boldSpanStart = yearlyPriceTextBuilder.length
            yearlyPriceTextBuilder.append(
                covrPriceProductDetailsYearly.getBasePlanPricingPhase()?.formattedPrice ?: "???"
            )
            yearlyPriceTextBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                boldSpanStart,
                yearlyPriceTextBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            yearlyPriceTextBuilder.append(" / year")

            // The monthly-equivalent view is written only when a value was computed. Otherwise it
            // keeps whatever text the layout gives it.
            if (monthlyPriceText != null && !monthlyPriceText.isEmpty()) {
                yearlyMonthlyPriceTextView.setText("(${monthlyPriceText} / month)")
            }

            yearlyPriceTextView.text = yearlyPriceTextBuilder

            var price = covrPriceProductDetailsYearly.getBasePlanPricingPhase()?.formattedPrice
            if (price == null) {
                price = "..."
            }

            switchToYearlySubscriptionButton.setPriceText("${price} / year")
        } else {
            val yearlyPriceTextBuilder = SpannableStringBuilder()
            yearlyPriceTextBuilder.inSpans(StyleSpan(Typeface.BOLD)) { append("...") }

            yearlyPriceTextBuilder.append(" / year")

            yearlyPriceTextView.text = yearlyPriceTextBuilder
        }

        // Both switch buttons start a normal purchase of the other plan. buyCovrPrice and
        // onBuyCovrPriceResult treat it as a switch according to the subscriptionSwitch that comes
        // back.
        switchToMonthlySubscriptionButton.setOnClickListener {
            buyCovrPriceMonthly()
        }

        switchToYearlySubscriptionButton.setOnClickListener {
            buyCovrPriceYearly()
        }

        // updateLayout runs after all the views and listeners are set up, because it reads
        // iapHelper.license and sets the switch buttons' active state.
        updateLayout()

        val coordinatorLayout = findViewById<View>(com.renvinia.R.id.coordinatorLayout)
        // The top bar area gets the top system inset as padding.
        coordinatorLayout.doOnApplyWindowInsetsPadding { view, insets, initialPadding ->
            insetTopPadding(view, insets, initialPadding)
        }

        // The lookup is nullable, and without a scroll view the bottom inset is not applied
        // anywhere.
        val scrollView = findViewById<View?>(R.id.scrollView)
        if (scrollView != null) {
            scrollView.doOnApplyWindowInsetsPadding { view, insets, initialPadding ->
                insetBottomPadding(view, insets, initialPadding)
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The home button, shown with the clear icon set in onCreate, closes the screen.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        super.onResume()

        // The flag lives in the ViewModel, so the check runs once per screen lifetime rather than
        // on every resume or rotation.
        if (!myViewModel.didCheckCanSubscribe) {
            myViewModel.didCheckCanSubscribe = true

            val isSubscribedToCovrPriceOnPlayStore =
                iapHelper.license.isSubscribedToCovrPriceOnPlayStore

            // Users without a store subscription see the purchase block. Their ability to buy is
            // then checked, either locally for a missing token or against the server.
            if (!isSubscribedToCovrPriceOnPlayStore) {
                unsubscribedBlock.visibility = View.VISIBLE
                subscribedBlock.visibility = View.GONE

                val token = prefs.accessToken
                if (token.isEmpty()) {
                    // Storing the error makes later taps on the start button show this message.
                    currentError = CLZResponse(
                        true,
                        -1,
                        "You need to be logged in to purchase a CovrPrice subscription.",
                        null
                    )
                    ThreeButtonDialogFragment.newInstance(
                        "Error",
                        "Not logged in"
                    ).showSafely(supportFragmentManager)
                } else {
                    // The loading dialog covers the server call and is hidden as soon as the
                    // result returns, whatever the outcome.
                    showIndeterminateLoadingDialog()
                    lifecycleScope.launch {
                        val result = IapHelperComic.userCanSubscribe(
                            this@CovrPriceSubscriptionActivity,
                            appConstants,
                            prefs
                        )
                        hideIndeterminateLoadingDialog()

                        // Only error results are stored. A success leaves currentError as it was.
                        if (result.isError) {
                            currentError = result
                        }

                        // A response code known to CovrPriceErrorCode shows a dialog even when the
                        // result is not flagged as an error. Any other error shows the same kind
                        // of dialog.
                        if (CovrPriceErrorCode.getErrorForCode(result.responseCode) != null) {
                            ThreeButtonDialogFragment.newInstance(
                                "Error",
                                result.responseMessage
                            ).showSafely(supportFragmentManager)
                        } else if (result.isError) {
                            ThreeButtonDialogFragment.newInstance(
                                "Error",
                                result.responseMessage
                            ).showSafely(supportFragmentManager)
                        }
                    }
                }
            } else {
                // A store subscriber gets the switch block. Only the current plan's button is
                // activated, and the other keeps its existing state.
                unsubscribedBlock.visibility = View.GONE
                subscribedBlock.visibility = View.VISIBLE

                if (iapHelper.license.receiptIsSubscribedToCovrPriceMonthly) {
                    switchToMonthlySubscriptionButton.setIsActive(true)
                } else if (iapHelper.license.receiptIsSubscribedToCovrPriceYearly) {
                    switchToYearlySubscriptionButton.setIsActive(true)
                }
            }
        }
    }

    /**
     * The input's field is not read anywhere shown; createIntent ignores the input.
     */
    data class CovrPriceSubscriptionActivityInput(val lol: Boolean)

    data class CovrPriceSubscriptionActivityOutput(val didSubscribe: Boolean)

    class Contract : ActivityResultContract<CovrPriceSubscriptionActivityInput, CovrPriceSubscriptionActivityOutput>() {
        override fun createIntent(context: Context, input: CovrPriceSubscriptionActivityInput): Intent {
            return Intent(context, CovrPriceSubscriptionActivity::class.java)
        }

        /**
         * Reads the did-subscribe extra and ignores resultCode. A missing intent or a missing
         * extra both give false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CovrPriceSubscriptionActivityOutput {
            val didSubscribe = intent?.getBooleanExtra(RESULT_DID_SUBSCRIBE, false) ?: false
            return CovrPriceSubscriptionActivityOutput(didSubscribe)
        }
    }

    /**
     * Plain mutable fields, with yearly selected by default and the subscribe check not yet done.
     */
    class MyViewModel : ViewModel() {
        var yearlySelected = true
        var didCheckCanSubscribe = false
    }

    companion object {
        /**
         * Extra key that parseResult reads from the result intent.
         */
        private const val RESULT_DID_SUBSCRIBE = "RESULT_DID_SUBSCRIBE"
    }
}
