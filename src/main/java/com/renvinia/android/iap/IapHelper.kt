/*
 * Keeps one License up to date from two sources: the billing library's subscription receipts and
 * the licence server's XML answer. startServiceConnection connects the BillingClient and starts
 * numberOfSetupSteps steps. Each step calls incrementSetupCounter, and when the count is reached,
 * the requests queued by executeServiceRequest run. checkLicense, buyIapProduct and the product
 * callbacks go through that queue, so they see the queried products and purchases. Purchases made
 * in the billing flow return through purchasesUpdatedListener to the single pending buyCompletion.
 */
package com.renvinia.android.iap

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.Xml
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renvinia.android.AppConstants
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.document
import com.renvinia.android.util.element
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subscriptions of the app: reads the Play Store through the billing library and asks the licence
 * server, and combines both in one License. Nothing counts as subscribed unless one of the two says
 * so.
 */
abstract class IapHelper(
    val context: Context,
    val constants: AppConstants,
    val prefs: Prefs
) {

    interface LicenseUpdateListener {
        fun licenseDidUpdate(license: License)
        fun productsDidUpdate()
    }

    interface CheckLicenseListener {
        fun didCheckLicense(license: License)
    }

    class LicenseResponse(val license: License, val response: CLZResponse)

    abstract val appHasSubscriptionOnlyFeatures: Boolean
    abstract val monthlySubscriptionIdentifier: String
    abstract val yearlySubscriptionIdentifier: String
    abstract val monthlySubscriptionIdentifierPrefix: String
    abstract val yearlySubscriptionIdentifierPrefix: String
    abstract val limitPackPrefix: String

    /**
     * Connection, subscription product query and purchase query; subclasses add their own steps.
     */
    open val numberOfSetupSteps: Int
        get() = 3

    /**
     * Finished setup steps. billingSetupFinished flips once and stays true, so queued requests run
     * a single time.
     */
    private var setupCounter = 0
    private var setupResult: BillingResult? = null
    private var billingSetupFinished = false
    /**
     * Requests waiting for setup, run in the order they were queued.
     */
    private val pendingRequests = mutableListOf<() -> Unit>()

    private var monthlyProduct: ProductDetails? = null
    private var yearlyProduct: ProductDetails? = null

    var activePurchases: List<Purchase> = listOf()
        protected set

    var subscriptionSwitch = SubscriptionSwitch.NONE
    /**
     * Only one purchase can wait at a time; each buyIapProduct that reaches the billing flow
     * replaces the previous completion.
     */
    var buyCompletion: ((response: ClzIapResponse?, playResponse: Purchase?) -> Unit)? = null

    private val licenseUpdateListeners = CopyOnWriteArrayList<LicenseUpdateListener>()
    private val debugLines = mutableListOf<String>()

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val completion = buyCompletion
        // Taken and cleared first, so each completion runs at most once even if the billing
        // library reports another update.
        buyCompletion = null
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // New purchases are added to those already known, and the current license is refreshed
            // from them before the buyer is told.
            activePurchases = activePurchases + purchases
            updateLicenseWithPlayStoreData(license)
            completion?.invoke(ClzIapResponse(false, 1, null, null, subscriptionSwitch), purchases.firstOrNull())
        } else {
            completion?.invoke(ClzIapResponse(true, billingResult.responseCode, BillingResponseUtil.messageForBillingResponseCode(billingResult.responseCode), null, subscriptionSwitch), null)
        }
    }

    /**
     * Pending purchases are enabled for one-time products, which the billing library requires
     * before build.
     */
    protected val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Volatile because it is replaced from coroutines and read on other threads. It starts from
     * the cached free-mode token and user name.
     */
    @Volatile
    var license: License = License(prefs.freeModeAccessToken, prefs.clzUserName ?: "")
        /**
         * Renamed on the JVM so it doesn't clash with the explicit getLicense.
         */
        @JvmName("licenseValue") get
        private set

    fun getLicense(): License = license

    fun startServiceConnection(callback: () -> Unit) {
        // When already connected, the callback runs at once and setup isn't repeated.
        if (billingClient.isReady) {
            callback()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                setupResult = billingResult
                debugLines.add("Billing setup: ${billingResult.responseCode} ${billingResult.debugMessage}")
                // The connection itself is the first setup step.
                incrementSetupCounter()
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySubscriptionProducts()
                    queryActivePurchases()
                    performAdditionalSetupSteps()
                } else {
                    // The remaining steps can't run; they count as done so setup still finishes.
                    setupCounter = numberOfSetupSteps - 1
                    incrementSetupCounter()
                }
                // Runs right after the queries start, not after they finish; code that needs their
                // results goes through executeServiceRequest.
                callback()
            }

            // Only logged; setup state isn't reset here.
            override fun onBillingServiceDisconnected() {
                debugLines.add("Billing service disconnected")
            }
        })
    }

    /**
     * Subclasses that raise numberOfSetupSteps start their extra steps here. Each step must end
     * with incrementSetupCounter, or setup never finishes.
     */
    open fun performAdditionalSetupSteps() {}

    @Synchronized
    fun incrementSetupCounter() {
        setupCounter++
        if (setupCounter >= numberOfSetupSteps && !billingSetupFinished) {
            billingSetupFinished = true
            // Copied and cleared before the requests run, so the queue is empty once setup has
            // finished.
            val requests = pendingRequests.toList()
            pendingRequests.clear()
            requests.forEach { it() }
        }
    }

    fun isBillingSetupFinished(): Boolean = billingSetupFinished

    fun getSetupResult(): BillingResult? = setupResult

    /**
     * Runs the request once billing setup has finished, at once when it already has.
     */
    @Synchronized
    fun executeServiceRequest(request: () -> Unit) {
        // Synchronized with incrementSetupCounter, so a request can't be queued just after the
        // queue has been drained and then be left waiting.
        if (billingSetupFinished) {
            request()
        } else {
            pendingRequests.add(request)
        }
    }

    private fun querySubscriptionProducts() {
        // Both identifiers go in one subscription-type query. Results are matched back by product
        // ID, and other products are ignored.
        val products = listOf(monthlySubscriptionIdentifier, yearlySubscriptionIdentifier).map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, productDetailsResult ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productDetails in productDetailsResult) {
                    if (productDetails.productId == monthlySubscriptionIdentifier) {
                        monthlyProduct = productDetails
                    } else if (productDetails.productId == yearlySubscriptionIdentifier) {
                        yearlyProduct = productDetails
                    }
                }
            }
            // Listeners are told and the step counts as done even when the query fails; the
            // products then keep their previous values, null at first.
            debugLines.add("Subscription products: ${result.responseCode}")
            licenseUpdateListeners.forEach { it.productsDidUpdate() }
            incrementSetupCounter()
        }
    }

    private fun queryActivePurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only completed purchases count; pending ones aren't treated as subscriptions.
                activePurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                updateLicenseWithPlayStoreData(license)
                notifyLicenseUpdated()
            }
            debugLines.add("Active purchases: ${result.responseCode}, ${activePurchases.size}")
            // Counted whatever the result, so a failed query doesn't hold up setup.
            incrementSetupCounter()
        }
    }

    fun getMonthlyProduct(): ProductDetails? = monthlyProduct

    fun getYearlyProduct(): ProductDetails? = yearlyProduct

    fun getMonthlyProduct(callback: (responseCode: Int, productDetails: ProductDetails?) -> Unit) {
        // The setup's response code is sent with the product, and SERVICE_UNAVAILABLE when setup
        // produced no result. The product can be null even with OK when the store didn't return
        // it.
        executeServiceRequest { callback(setupResult?.responseCode ?: BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, monthlyProduct) }
    }

    fun getYearlyProduct(callback: (responseCode: Int, productDetails: ProductDetails?) -> Unit) {
        executeServiceRequest { callback(setupResult?.responseCode ?: BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, yearlyProduct) }
    }

    /**
     * Play Store receipts only: which plans are active on this device.
     */
    open fun updateLicenseWithPlayStoreData(license: License) {
        license.activePurchases = LinkedHashSet(activePurchases)
        // Matched by prefix, so any product whose ID begins with the monthly or yearly prefix
        // counts for that plan.
        license.receiptIsSubscribedMonthly = activePurchases.any { it.products.any { id -> id.startsWith(monthlySubscriptionIdentifierPrefix) } }
        license.receiptIsSubscribedYearly = activePurchases.any { it.products.any { id -> id.startsWith(yearlySubscriptionIdentifierPrefix) } }
    }

    fun buyIapProduct(activity: Activity, productDetails: ProductDetails, shouldSkipTrial: Boolean, completion: (response: ClzIapResponse, playResponse: Purchase?) -> Unit) {
        executeServiceRequest {
            val offers = productDetails.subscriptionOfferDetails ?: listOf()
            // Without a trial the base plan offer (the one with no offer id) is taken.
            val offer = (if (shouldSkipTrial) offers.firstOrNull { it.offerId == null } else null) ?: offers.firstOrNull()
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offer?.offerToken ?: "")
                .build()
            val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productDetailsParams))
            // Reset for each purchase; it is passed along in every response.
            subscriptionSwitch = SubscriptionSwitch.NONE
            if (billingClient.isReady) {
                // Wraps the completion so that a null response still reaches the caller, as an
                // error.
                buyCompletion = { response, purchase -> completion(response ?: ClzIapResponse(true, -1, "No response", null, subscriptionSwitch), purchase) }
                billingClient.launchBillingFlow(activity, flowParams.build())
            } else {
                completion(ClzIapResponse(true, -1, "Billing client not connected. Restart your device and try again.", null, subscriptionSwitch), null)
            }
        }
    }

    fun addLicenseUpdateListener(listener: LicenseUpdateListener) {
        licenseUpdateListeners.add(listener)
    }

    fun removeLicenseUpdateListener(listener: LicenseUpdateListener) {
        licenseUpdateListeners.remove(listener)
    }

    private fun notifyLicenseUpdated() {
        licenseUpdateListeners.forEach { it.licenseDidUpdate(license) }
    }

    /**
     * Asks the licence server; the license keeps the Play Store state and takes the server's
     * answer. A failed request leaves the server part unset, so it grants nothing.
     */
    suspend fun getLicenseFromServer(): LicenseResponse {
        val response = licenseRequest(context, constants.connectUtilAppName, prefs, "get_license")
        // A new License is built and filled, then swapped in as a whole, so readers of license
        // never see one that is half updated.
        val newLicense = License(prefs.freeModeAccessToken, prefs.clzUserName ?: "")
        updateLicenseWithPlayStoreData(newLicense)
        if (!response.isError) {
            updateLicenseWithServerData(newLicense, response.result)
        }
        // Taken from QueryExecutor's flag rather than from this response.
        newLicense.isPasswordValid = !QueryExecutor.didEncounterInvalidPassword
        license = newLicense
        // Free mode is also cached in prefs.
        prefs.cachedIsInFreeMode = newLicense.isInFreeMode
        notifyLicenseUpdated()
        return LicenseResponse(newLicense, response)
    }

    private fun updateLicenseWithServerData(license: License, xml: String?) {
        // Without XML, didUpdateWithServer stays false, so the next checkLicense asks the server
        // again.
        if (xml == null) return
        license.didUpdateWithServer = true
        tagValue(xml, "expirationdate")?.let {
            // An unparsable date sets the expiration date to null; a missing tag leaves it as it
            // was.
            license.serverSubscriptionExpirationDate = try { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) } catch (e: Exception) { null }
        }
        // Only the exact text 1 sets these flags; a missing tag reads as false.
        license.serverIsGrandfathered = tagValue(xml, "grandfathered") == "1"
        license.serverIsInFreeMode = tagValue(xml, "freemode") == "1"
        license.serverClzId = tagValue(xml, "clzid")
    }

    /**
     * Play Store state at once; the server is asked too when forced. The listener gets the license
     * on the main thread's scope.
     */
    fun checkLicense(forceServerCheck: Boolean, listener: CheckLicenseListener) {
        checkLicense(forceServerCheck) { listener.didCheckLicense(it) }
    }

    fun checkLicense(forceServerCheck: Boolean, callback: (License) -> Unit) {
        executeServiceRequest {
            updateLicenseWithPlayStoreData(license)
            // The server is asked when forced or when the current license has no server data yet.
            // Otherwise the callback gets the current license at once, on whichever thread runs
            // the queued request.
            if (forceServerCheck || !license.didUpdateWithServer) {
                // A new scope on the main dispatcher, tied to no lifecycle, so the callback runs
                // on the main thread even after its caller is gone.
                CoroutineScope(Dispatchers.Main).launch {
                    callback(getLicenseFromServer().license)
                }
            } else {
                callback(license)
            }
        }
    }

    /**
     * Asks the licence server whether the account's recurring subscription is in order.
     */
    suspend fun checkRecurring(): CLZResponse {
        return licenseRequest(context, constants.connectUtilAppName, prefs, "check_recurring")
    }

    fun notifyAppWakeUp() {
        // Uses existing server data unless there is none yet. The result is dropped, but listeners
        // still hear of any server update through getLicenseFromServer.
        checkLicense(false) { }
    }

    val debugInfo: List<String>
        /**
         * The billing setup log lines, followed by the license's own.
         */
        @JvmName("debugInfoValue") get() = debugLines + license.getDebugStrings()

    fun getDebugInfo(): List<String> = debugInfo

    companion object {
        const val LOG = "IapHelper"

        /**
         * Sends the licence server of the app one action and returns its answer.
         */
        private suspend fun licenseRequest(context: Context, appName: String, prefs: Prefs, action: String): CLZResponse {
            // The request body is a small XML document naming only the OS and the action.
            val query = Xml.newSerializer().document {
                element("renvinia") {
                    element("meta") {
                        element("os", "android")
                        element("action", action)
                    }
                }
            }
            // The URL is the server base followed by /license/ and the app name.
            return QueryExecutor.mangledQuery(context, appName, prefs, AppConstants.getServerBaseUrl() + "/license/" + appName, query, CLZResponse.DefaultParser())
        }

        private fun tagValue(xml: String, tag: String): String? {
            // A regex rather than an XML parse: it takes the first element of that name whose text
            // has no markup, and returns null when attributes or nested tags make it miss.
            // Example: "<freemode>1</freemode>" gives "1".
            val match = Regex("<$tag>([^<]*)</$tag>").find(xml) ?: return null
            return match.groupValues[1]
        }

        /**
         * Asks the licence server for a free-mode token for this device.
         */
        @JvmStatic
        fun requestFreeModeAccessToken(context: Context, appName: String, completion: (accessToken: String?, error: String?) -> Unit) {
            CoroutineScope(Dispatchers.Main).launch {
                val prefs = com.renvinia.android.CLZApplication.instance.prefs
                val response = licenseRequest(context, appName, prefs, "free_mode_token")
                val token = response.result?.let { tagValue(it, "accesstoken") }
                // An error answer and a missing or empty token both end as an error, with the
                // server's message when there is one.
                if (response.isError || token.isNullOrEmpty()) {
                    completion(null, response.responseMessage ?: "Could not get a free mode token")
                } else {
                    completion(token, null)
                }
            }
        }
    }
}
