/*
 * Finds the pricing phase of a subscription product's base plan. It scans the product's
 * subscription offers for the first one whose zzb is null, then returns the first entry of that
 * offer's zzd.zza list.
 */
package com.renvinia.android.iap;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails$PricingPhase;
import com.android.billingclient.api.ProductDetails$SubscriptionOfferDetails;
import com.google.android.gms.tasks.zza;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class ProductDetailsExtKt {

    public static final ProductDetails$PricingPhase getBasePlanPricingPhase(ProductDetails productDetails) {
        Object obj;
        ProductDetails$SubscriptionOfferDetails basePlanOffer = null;
        // This is null for products without subscription offers, which makes the method return
        // null.
        ArrayList subscriptionOfferDetails = productDetails.zzj;
        if (subscriptionOfferDetails != null) {
            Iterator it = subscriptionOfferDetails.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // If the scan ends without a match, basePlanOffer stays null and the method
                    // returns null.
                    obj = null;
                    break;
                }
                obj = it.next();
                // the base plan is the offer without an offer id
                if (((ProductDetails$SubscriptionOfferDetails) obj).zzb == null) {
                    break;
                }
            }
            basePlanOffer = (ProductDetails$SubscriptionOfferDetails) obj;
        }

        if (basePlanOffer != null) {
            zza pricingPhases = basePlanOffer.zzd;
            if (pricingPhases != null) {
                ArrayList pricingPhaseList = (ArrayList) pricingPhases.zza;
                if (pricingPhaseList != null) {
                    // CollectionsKt.first throws NoSuchElementException on an empty list rather
                    // than returning null.
                    return (ProductDetails$PricingPhase) CollectionsKt.first(pricingPhaseList);
                }
            }
        }
        return null;
    }

}
