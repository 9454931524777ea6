package com.renvinia.android.iap

import com.android.billingclient.api.ProductDetails

/**
 * Returns the first pricing phase of the base plan offer, or null when there are no offers, no
 * base plan or no phase list.
 */
fun ProductDetails.getBasePlanPricingPhase(): ProductDetails.PricingPhase? {
    // the base plan is the offer without an offer id
    val basePlanOffer = subscriptionOfferDetails?.firstOrNull { it.offerId == null }

    // Throws if the phase list exists but is empty.
    return basePlanOffer?.pricingPhases?.pricingPhaseList?.first()
}
