/*
 * Extends the shared in-app purchase helper with comic-specific product identifiers and one extra
 * setup step that loads Play Billing details for a monthly and a yearly CovrPrice subscription.
 * That step runs an asynchronous product query, keeps the matching details, and then advances the
 * setup counter that the base class counts against numberOfSetupSteps. buyCovrPriceSubscription
 * uses those details to start a purchase. If a CovrPrice subscription is already active, the
 * purchase becomes a deferred replacement of it. The companion builds XML requests for the
 * server's CovrPrice license endpoint, and license updates add two flags derived from the active
 * purchases.
 */
package com.renvinia.android.iap

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Xml
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.renvinia.android.AppConstants
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.document
import com.renvinia.android.util.element

class IapHelperComic(context: Context,
                  constants: AppConstants,
                  prefs: Prefs) : IapHelper(context, constants, prefs) {

    override val appHasSubscriptionOnlyFeatures: Boolean
        get() = true

    override val monthlySubscriptionIdentifier: String
        get() = "renvinia.clzcomicssubscription.monthly.1half"

    override val yearlySubscriptionIdentifier: String
        get() = "renvinia.clzcomicssubscription.yearly.15"

    /**
     * These prefixes group the numbered plan variants. For example, the monthly id
     * "renvinia.clzcomicssubscription.monthly.1half" starts with the monthly prefix.
     */
    override val monthlySubscriptionIdentifierPrefix = "renvinia.clzcomicssubscription.monthly"
    override val yearlySubscriptionIdentifierPrefix = "renvinia.clzcomicssubscription.yearly"
    override val limitPackPrefix = "renvinia.clzcomicslimit."

    /**
     * This is one more than the base count because performAdditionalSetupSteps issues exactly one
     * query whose callback calls incrementSetupCounter once.
     */
    override val numberOfSetupSteps: Int
        get() {
            return super.numberOfSetupSteps + 1
        }

    /**
     * Holds the raw billing result of the CovrPrice query, whether it succeeded or failed. It
     * stays null until that callback has run.
     */
    private var queryCovrPriceSubscriptionsResult: BillingResult? = null
    /**
     * Set only when the query returns OK and its list contains this exact product id. Otherwise it
     * stays null. Outside code can read it but not assign it.
     */
    var covrPriceProductDetailsMonthly: ProductDetails? = null
        private set
    var covrPriceProductDetailsYearly: ProductDetails? = null
        private set

    /**
     * Starts as NONE and is passed into the response built when the billing client is not ready.
     */
    private var covrPriceSubscriptionSwitch = SubscriptionSwitch.NONE

    override fun performAdditionalSetupSteps() {
        // Query covr price subscriptions
        val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
        // Both tiers go into a single query, so one callback handles them and only one setup step
        // is added.
        val products = mutableListOf<QueryProductDetailsParams.Product>()
        products.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(COVRPRICE_SUBSCRIPTION_MONTHLY_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        )
        products.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(COVRPRICE_SUBSCRIPTION_YEARLY_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        )
        queryProductDetailsParamsBuilder.setProductList(products)

        val time = System.currentTimeMillis()
        // The callback runs later. It increments the setup counter whatever the response code is,
        // so a failed query still counts as a finished step.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParamsBuilder.build()) { responseCode, productDetailsList ->
            queryCovrPriceSubscriptionsResult = responseCode
            Log.d(IapHelper.LOG, "queryProductDetailsAsync - CovrPrice in: ${System.currentTimeMillis() - time}ms")
            if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                // Products with other ids are ignored. If the same id appears twice, the last
                // entry wins.
                for (productDetail in productDetailsList) {
                    if (productDetail.productId == COVRPRICE_SUBSCRIPTION_MONTHLY_ID) {
                        covrPriceProductDetailsMonthly = productDetail
                    } else if (productDetail.productId == COVRPRICE_SUBSCRIPTION_YEARLY_ID) {
                        covrPriceProductDetailsYearly = productDetail
                    }
                }
            }
            incrementSetupCounter()
        }
    }


    /**
     * Starts a Play purchase of the given CovrPrice product through executeServiceRequest. On
     * success the completion is stored, not called. It is called at once only when the billing
     * client is not ready.
     */
    fun buyCovrPriceSubscription(activity: Activity, productDetails: ProductDetails, completion: (response: ClzIapResponse?, playResponse: Purchase?) -> Unit) {
        executeServiceRequest {

            // The monthly tier is searched first, so a user holding both tiers has the monthly
            // purchase replaced. startsWith also matches ids that extend the constant.
            var switchSubscription : Purchase? = activePurchases.filter {
                it.products.any { iter -> iter.startsWith(COVRPRICE_SUBSCRIPTION_MONTHLY_ID) }
            }.firstOrNull()

            if (switchSubscription == null) {
                switchSubscription = activePurchases.filter {
                    it.products.any { iter -> iter.startsWith(COVRPRICE_SUBSCRIPTION_YEARLY_ID) }
                }.firstOrNull()
            }

            val flowParams = BillingFlowParams.newBuilder()

            // Only the first offer is used. A missing offer list falls through to the elvis
            // default.
            val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""

            val productDetailsParamsBuilder = ProductDetailsParams.newBuilder()
            productDetailsParamsBuilder.setProductDetails(productDetails)

            // We must specify an offer token even if there is only one offer
            productDetailsParamsBuilder.setOfferToken(offerToken)

            flowParams.setProductDetailsParamsList(
                    listOf(productDetailsParamsBuilder.build())
            )

            // The old purchase token ties the new purchase to the active one. DEFERRED replacement
            // makes the change take effect when the current plan period ends.
            if (switchSubscription != null) {
                val token = switchSubscription.purchaseToken
                val replacementParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                replacementParams.setOldPurchaseToken(token)
                replacementParams.setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED)
                flowParams.setSubscriptionUpdateParams(replacementParams.build())

                // This uses an exact match. An active purchase listing
                // "renvinia.covrprice.premium.monthly" gives MONTHLY_TO_YEARLY, and any other
                // matched purchase gives YEARLY_TO_MONTHLY.
                if (switchSubscription.products.contains(COVRPRICE_SUBSCRIPTION_MONTHLY_ID)) {
                    subscriptionSwitch = SubscriptionSwitch.MONTHLY_TO_YEARLY
                } else {
                    subscriptionSwitch = SubscriptionSwitch.YEARLY_TO_MONTHLY
                }
            } else {
                subscriptionSwitch = SubscriptionSwitch.NONE
            }

            // buyCompletion is assigned right after launchBillingFlow returns. In the not-ready
            // branch the caller instead gets response code -1 and a null purchase.
            if (billingClient.isReady) {
                billingClient.launchBillingFlow(activity, flowParams.build())
                buyCompletion = completion
            } else {
                completion.invoke(
                        ClzIapResponse(
                                true,
                                -1,
                                "Billing client not connected. Restart your device and try again.",
                                null,
                                covrPriceSubscriptionSwitch),

                        null)
            }
        }
    }

    companion object {
        /**
         * The value is rebuilt from the server base URL on every access.
         */
        private val COVRPRICE_SUBSCRIPTION_API_URL: String
                get() = AppConstants.getServerBaseUrl() + "/license/covrprice"
        private const val COVRPRICE_SUBSCRIPTION_MONTHLY_ID = "renvinia.covrprice.premium.monthly"
        private const val COVRPRICE_SUBSCRIPTION_YEARLY_ID = "renvinia.covrprice.premium.yearly"


        // When requested always check if user can subscribe to CovrPrice
        public suspend fun userCanSubscribe(context: Context, constants: AppConstants, prefs: Prefs) = Xml.newSerializer().document {
            // The request has a renvinia root containing a meta block with os and action. The
            // server tells the calls apart by the action value.
            element("renvinia") {
                element("meta") {
                    element("os", "android")
                    element("action", "can_subscribe")
                }
            }
        }.run {
            // Inside run, this is the built document. It goes with the CovrPrice URL, the app name
            // and prefs to QueryExecutor.mangledQuery, whose parsed result is what the function
            // returns.
            return@run QueryExecutor.mangledQuery(context,
                    constants.connectUtilAppName,
                    prefs,
                    COVRPRICE_SUBSCRIPTION_API_URL,
                    this,
                    CLZResponse.DefaultParser())
        }


        /**
         * Same envelope as userCanSubscribe, plus a data block that identifies the purchase being
         * checked.
         */
        public suspend fun userIsSubscribed(context: Context, purchase: Purchase, constants: AppConstants, prefs: Prefs) = Xml.newSerializer().document {
            // Check if user is active subscriber
            element("renvinia") {
                element("meta") {
                    element("os", "android")
                    element("action", "is_subscribed")
                }
                element("data") {
                    element("original_purchase_token", purchase.purchaseToken)
                    // Only the first product id is sent. A purchase with no products sends the
                    // literal "producterror".
                    element("subscription_id", purchase.products.firstOrNull() ?: "producterror")
                }
            }
        }.run {
            return@run QueryExecutor.mangledQuery(context,
                    constants.connectUtilAppName,
                    prefs,
                    COVRPRICE_SUBSCRIPTION_API_URL,
                    this,
                    CLZResponse.DefaultParser())
        }
    }

    /**
     * The base fields are filled first, then two CovrPrice flags. Each flag is true if any active
     * purchase has a product id starting with that tier's id, so both can be true at once.
     */
    override fun updateLicenseWithPlayStoreData(license: License) {
        super.updateLicenseWithPlayStoreData(license)
        license.receiptIsSubscribedToCovrPriceMonthly =
                activePurchases.any { it.products.any { iter -> iter.startsWith(COVRPRICE_SUBSCRIPTION_MONTHLY_ID) } }

        license.receiptIsSubscribedToCovrPriceYearly =
                activePurchases.any { it.products.any { iter -> iter.startsWith(COVRPRICE_SUBSCRIPTION_YEARLY_ID) } }
    }
}
