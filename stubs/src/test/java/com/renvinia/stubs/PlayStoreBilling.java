package com.renvinia.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Stand-in for the Play Store's billing service, the host program that the served Play Billing
 * library binds to (intent com.android.vending.billing.InAppBillingService.BIND in package
 * com.android.vending). Under Robolectric no Play Store is installed, so the library reports
 * BILLING_UNAVAILABLE. install() registers this service with Robolectric's package manager and
 * binder table; it answers the library's calls over the service's binder interface: billing is
 * supported, each subscription asked for exists with a monthly or yearly base plan priced by
 * PRICE_MICROS, and the user owns no purchases (unpaid). It never reports a purchase.
 */
public final class PlayStoreBilling extends Binder {

    private static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Base plan prices in micros of USD: a month, a year. */
    public static final long MONTHLY_PRICE_MICROS = 1_990_000L;
    public static final long YEARLY_PRICE_MICROS = 19_990_000L;

    /** What the library asked, one line a call ("901 subs" ...). */
    private final List<String> calls = new ArrayList<>();

    private PlayStoreBilling() {
    }

    /** Makes the billing service resolvable and bindable for the application; returns it. */
    public static PlayStoreBilling install(Application app) {
        PlayStoreBilling service = new PlayStoreBilling();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PACKAGE;
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION).setPackage(PACKAGE), info);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(PACKAGE, info.serviceInfo.name), service);
        return service;
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        synchronized (this) {
            calls.add(Integer.toString(code));
        }
        switch (code) {
            case 1:  // isBillingSupported(apiVersion, packageName, type)
            case 10: // isBillingSupportedExtraParams(apiVersion, packageName, type, extras)
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            case 901: { // product details (apiVersion, packageName, type, products, extras)
                data.readInt();
                data.readString();
                String type = data.readString();
                Bundle products = readBundle(data);
                Bundle answer = ok();
                ArrayList<String> details = new ArrayList<>();
                if (products != null && products.getStringArrayList("ITEM_ID_LIST") != null) {
                    for (String id : products.getStringArrayList("ITEM_ID_LIST")) {
                        details.add(productJson(id, type));
                    }
                }
                answer.putStringArrayList("DETAILS_LIST", details);
                writeBundle(reply, answer);
                return true;
            }
            case 4:  // owned purchases (apiVersion, packageName, type, continuationToken)
            case 11: // owned purchases with extras
            case 9:  // purchase history
            case 6: {
                Bundle answer = ok();
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                writeBundle(reply, answer);
                return true;
            }
            default:
                // buying and the other services: not offered by this stand-in
                if (code < 1000) {
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", 3);
                    writeBundle(reply, answer);
                    return true;
                }
                return false;
        }
    }

    private static Bundle ok() {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putString("DEBUG_MESSAGE", "");
        return b;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }

    /** A subscription whose id names its period (…monthly… / …yearly…). */
    private static String productJson(String id, String type) {
        // The period is guessed from the id containing "year", and the price is fixed in USD; the
        // Play Store takes both from the product's configured base plans and the user's country.
        boolean yearly = id.toLowerCase(Locale.ROOT).contains("year");
        long micros = yearly ? YEARLY_PRICE_MICROS : MONTHLY_PRICE_MICROS;
        try {
            JSONObject phase = new JSONObject()
                    .put("billingPeriod", yearly ? "P1Y" : "P1M")
                    .put("priceCurrencyCode", "USD")
                    .put("formattedPrice", String.format(Locale.US, "$%.2f", micros / 1_000_000.0))
                    .put("priceAmountMicros", micros)
                    .put("recurrenceMode", 1)
                    .put("billingCycleCount", 0);
            JSONObject offer = new JSONObject()
                    .put("basePlanId", yearly ? "yearly" : "monthly")
                    .put("offerIdToken", "offer-" + id)
                    .put("pricingPhases", new JSONArray().put(phase))
                    .put("offerTags", new JSONArray());
            return new JSONObject()
                    .put("productId", id)
                    .put("type", type)
                    .put("title", id)
                    .put("name", id)
                    .put("description", id)
                    .put("packageName", "com.renvinia")
                    .put("subscriptionOfferDetails", new JSONArray().put(offer))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
