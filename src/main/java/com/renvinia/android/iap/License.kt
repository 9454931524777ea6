/*
 * Holds one user's license state, gathered from Play Store receipts, server responses and an
 * optional free-mode token, and derives access decisions from it. Callers assign the fields
 * directly, and many of them are internal. Every derived property reads the fields and the clock
 * fresh on each access. Subscription checks combine the Play Store and server sources with OR, and
 * expiry, the description text and the access checks build on those results. A CovrPrice status
 * change flag is read through one method and set back to false through another.
 */
package com.renvinia.android.iap

import android.util.Log
import com.android.billingclient.api.Purchase
import java.util.Date
import java.util.LinkedHashSet

class License constructor(
  var freeModeToken: String?,
  private val clzUserName: String ) {

  internal val objectCreationDate = Date()

  internal var didChangeCovrPriceStatus:Boolean = false

  var didUpdateWithServer :Boolean = false

  // play store
  internal var activePurchases: Set<Purchase> = LinkedHashSet()
  var receiptIsSubscribedMonthly: Boolean = false
  var receiptIsSubscribedYearly: Boolean = false

  var receiptIsSubscribedToCovrPriceMonthly: Boolean = false
  var receiptIsSubscribedToCovrPriceYearly: Boolean = false

  var receiptIsExpired :Boolean = false
  var hasTrialOfferToken :Boolean = false

  internal var covrPriceSubscriptionStatus = CovrPriceSubscriptionStatus.NONE
  internal var covrPriceSubscriptionExpirationDate: Date? = null
  internal var daysLeftOnClzStoreSubscription = -1

  // server
  internal var serverSubscriptionExpirationDate: Date? = null
  internal var serverLastKnownStore = Store.UNKNOWN
  internal var serverIsGrandfathered: Boolean = false
  internal var serverClzId: String? = null

  internal var serverIsInFreeMode: Boolean = false
  var isPasswordValid: Boolean = true

  val isInFreeMode: Boolean
    get() = !freeModeToken.isNullOrEmpty() || serverIsInFreeMode

  val isGrandfathered: Boolean
    get() {
      // Only the server flag decides this; no Play Store source is consulted.
      return isGrandfatheredOnServer
    }

  val isGrandfatheredOnServer: Boolean
    get() = serverIsGrandfathered

  val isSubscribed: Boolean
    get() = isSubscribedOnPlayStore || isSubscribedOnServer

  // Negative when the server expiration date still lies in the future
  val numberOfDaysExpired: Int
    get() {
      val expirationDate = serverSubscriptionExpirationDate
      return if (expirationDate != null) {
        // Integer division truncates toward zero: 36 hours past expiry gives 1, 36 hours before it
        // gives -1, and a missing date yields 0, the same as expiring within the last day.
        val diff: Long = Date().time - expirationDate.time
        (diff / (1000 * 60 * 60 * 24)).toInt()
      } else {
        0
      }
    }

  val isSubscribedOnPlayStore: Boolean
    get() = receiptIsSubscribedMonthly || receiptIsSubscribedYearly

  val isSubscribedToCovrPriceOnPlayStore: Boolean
    get() = receiptIsSubscribedToCovrPriceMonthly || receiptIsSubscribedToCovrPriceYearly

  val isSubscribedOnServer: Boolean
    get() {
      return if (serverSubscriptionExpirationDate == null) {
        false
      } else {
        // The comparison is strict, so at the exact expiration millisecond this is false, and
        // isExpiredOnServer is also false then.
        Date().before(serverSubscriptionExpirationDate)
      }
    }
  val licenseLevelDescription: String
    get() {
      // A subscription outranks expiry, and grandfathered users see Unlocked whether or not they
      // are expired.
      if (isSubscribed) {
        return "Subscribed"
      }
      if (isExpired) {
        return if (isGrandfathered) "Unlocked" else "Expired"
      }
      return if (isGrandfathered) "Unlocked" else "Start free 7-day trial"
    }

  fun getCovrPriceSubscriptionExpirationDate(): Date? {
    return covrPriceSubscriptionExpirationDate
  }

  fun hasServerExpirationDate() : Boolean {
    return serverSubscriptionExpirationDate != null
  }

  fun hasActiveCovrPriceSubscription(): Boolean {
    return covrPriceSubscriptionStatus == CovrPriceSubscriptionStatus.SUBSCRIBED
  }

  fun hasPurchases(): Boolean {
    return isSubscribed || isGrandfathered
  }

  val isExpiredOnServer: Boolean
    get() = if (serverSubscriptionExpirationDate != null) {
      Date().after(serverSubscriptionExpirationDate)
    } else {
      false
    }

  val isExpiredOnPlayStore: Boolean
    get() = if (isSubscribedOnPlayStore) {
      false
    } else {
      !hasTrialOfferToken
    }

  fun covrPriceSubscriptionStatusHasChanged() : Boolean {
    return didChangeCovrPriceStatus
  }

  fun resetCovrPriceSubscriptionHasChangedFlag() {
    didChangeCovrPriceStatus = false
  }

  fun canAccessCovrPriceFunctionality(): Boolean {
    // Needs both an active CovrPrice status and a subscription or grandfathering; the Play Store
    // CovrPrice receipt flags are not read here.
    return hasActiveCovrPriceSubscription() && (isSubscribed || isGrandfathered)
  }

  fun canDoBasicAppStuff(): Boolean {
    return isSubscribed || isGrandfathered || isInFreeMode
  }

  val isExpired: Boolean
    get() {
      // A subscription from either source overrides both expiry checks, so a valid server date
      // hides Play Store expiry and the reverse.
      if (isSubscribed) return false
      return isExpiredOnServer || isExpiredOnPlayStore
    }

  fun isEligibleForPlayStoreTrial(): Boolean {
    // This is the same condition as isSubscribedOnPlayStore, so a current receipt rules out a
    // trial even when a token exists.
    if (receiptIsSubscribedMonthly || receiptIsSubscribedYearly) {
      return false
    }
    return hasTrialOfferToken
  }

  fun getDebugStrings(): List<String> {
    val debugStrings: MutableList<String> = mutableListOf()
    debugStrings.add("covrprice status: $covrPriceSubscriptionStatus")
    debugStrings.add("covrprice expiration date: $covrPriceSubscriptionExpirationDate")
    debugStrings.add("can access covrprice: ${canAccessCovrPriceFunctionality()}")
    debugStrings.add("days left on clz subscription: $daysLeftOnClzStoreSubscription")
    debugStrings.add("activePurchases:")
    // A purchase can list several products, and each product id gets its own line after the
    // header.
    for (purchase in activePurchases) {
      for (sku in purchase.products) {
        debugStrings.add(sku)
      }
    }
    debugStrings.add("hasTrialOfferToken: $hasTrialOfferToken")
    debugStrings.add("receiptIsSubscribedMonthly: $receiptIsSubscribedMonthly")
    debugStrings.add("receiptIsSubscribedYearly: $receiptIsSubscribedYearly")
    debugStrings.add("receiptIsExpired: $receiptIsExpired")
    debugStrings.add("serverSubscriptionExpirationDate: $serverSubscriptionExpirationDate")
    debugStrings.add("serverIsGrandfathered: $serverIsGrandfathered")
    debugStrings.add("serverLastKnownStore: $serverLastKnownStore")
    debugStrings.add("serverClzId: $serverClzId")
    debugStrings.add("clzaccount: $clzUserName")
    debugStrings.add("freemodetoken: $freeModeToken")
    debugStrings.add("serverIsInFreeMode: $serverIsInFreeMode")
    return debugStrings
  }

  fun printDebugStringToLog() {
    val debugStrings = getDebugStrings()
    for (string in debugStrings) {
      // Each entry is logged as its own debug line under the same tag.
      Log.d(LOG, string)
    }
  }

  companion object {
    private const val LOG = "License"
  }

}
