/*
 * Runs one call on the billing service held by a BillingClientImpl, passing the stored version,
 * the client's package name, two strings and an extras Bundle, and returns the Bundle it gives
 * back. The service reference is read under the client's zza lock. A null service or any thrown
 * exception yields a Bundle from zzc.zzd instead of an exception leaving call().
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

import java.util.concurrent.Callable;

public final class zzw implements Callable {
    public final BillingClientImpl zza;
    public final int zzb;
    public final String zzc_2;
    public final String zzd;
    public final Bundle zzf;

    public zzw(BillingClientImpl billingClient, int apiVersion, String sku, String skuType, BillingFlowParams params, Bundle extras) {
        this.zza = billingClient;
        this.zzb = apiVersion;
        this.zzc_2 = sku;
        this.zzd = skuType;
        this.zzf = extras;
    }

    @Override
    public final Object call() {
        BillingClientImpl billingClient = this.zza;
        int apiVersion = this.zzb;
        String sku = this.zzc_2;
        String skuType = this.zzd;
        Bundle extras = this.zzf;
        zzam service;
        try {
            // Copies zzi under the zza lock so the null check and the call use one value even if
            // another thread changes it.
            synchronized (billingClient.zza) {
                service = billingClient.zzi;
            }
            if (service == null) {
                return zzc.zzd(zzcj.zzj, zzie.SERVICE_RESET_TO_NULL);
            }
            return ((zzak) service).zzg(apiVersion, billingClient.zzg.getPackageName(), sku, skuType, extras);
        } catch (DeadObjectException e) {
            BillingResult billingResult = zzcj.zzj;
            zzie reason = zzie.LAUNCH_BILLING_FLOW_EXCEPTION;
            String details = zzcg.zza(e);
            Bundle result = zzc.zzd(billingResult, reason);
            // The details are added only when zzcg.zza returns non-null.
            if (details != null) {
                result.putString("ADDITIONAL_LOG_DETAILS", details);
            }
            return result;
        } catch (Exception e2) {
            BillingResult billingResult2 = zzcj.zzh;
            zzie reason2 = zzie.LAUNCH_BILLING_FLOW_EXCEPTION;
            String details2 = zzcg.zza(e2);
            Bundle result2 = zzc.zzd(billingResult2, reason2);
            if (details2 != null) {
                result2.putString("ADDITIONAL_LOG_DETAILS", details2);
            }
            return result2;
        }
    }
}
