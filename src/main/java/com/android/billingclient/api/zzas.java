/*
 * Packs one of several background jobs into a Callable, with $r8$classId choosing the job. Job 0
 * takes the BillingClientImpl's current service under its lock and calls the stub's zzr with the
 * app's package name, a Bundle and a zzbn receiver. That receiver wraps the activity and a zzax.
 * Failures in job 0 are reported through zzaN, and the job returns null. Every other id runs a
 * query on the zzjd provider's zzav storage with the three stored strings and returns the query's
 * result. The four Object fields are typed by whichever constructor built the job.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.measurement.internal.zzav;
import com.google.android.gms.measurement.internal.zzjd;
import com.google.android.gms.measurement.internal.zzpg;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzas implements Callable {
    // Selects which task call() runs.
    public final int $r8$classId;
    /**
     * Job 0: the BillingClientImpl. Other jobs: the first query string.
     */
    public final Object zza;
    /**
     * Job 0: the request Bundle. Other jobs: the second query string.
     */
    public final Object zzb;
    /**
     * Job 0: the Activity, which is passed on only inside a WeakReference. Other jobs: the third
     * query string.
     */
    public final Object zzc;
    /**
     * Job 0: the zzax receiver. Other jobs: the zzjd provider.
     */
    public final Object zzd;

    @Override
    public final Object call() {
        switch (this.$r8$classId) {
            case 0:
                BillingClientImpl billingClientImpl = (BillingClientImpl) this.zza;
                Bundle bundle = (Bundle) this.zzb;
                Activity activity = (Activity) this.zzc;
                zzax inAppMessageReceiver = (zzax) this.zzd;
                try {
                    zzam service;
                    // Reads the service reference under the client's zza lock. The remote call
                    // below runs after the lock is released.
                    synchronized (billingClientImpl.zza) {
                        service = billingClientImpl.zzi;
                    }
                    // With no service, reports code -1 tagged SERVICE_RESET_TO_NULL and makes no
                    // call.
                    if (service == null) {
                        billingClientImpl.zzaN(-1, zzie.SERVICE_RESET_TO_NULL, null);
                    } else {
                        zzak serviceStub = (zzak) service;
                        String packageName = billingClientImpl.zzg.getPackageName();
                        // The WeakReference lets the activity be collected while the receiver is
                        // still pending.
                        zzbn receiver = new zzbn(new WeakReference(activity), inAppMessageReceiver);
                        serviceStub.zzr(packageName, bundle, receiver);
                    }
                } catch (DeadObjectException e) {
                    billingClientImpl.zzaN(-1, zzie.SERVICE_CALL_EXCEPTION, e);
                } catch (Exception e2) {
                    billingClientImpl.zzaN(6, zzie.SERVICE_CALL_EXCEPTION, e2);
                }
                return null;
            case 1:
                // Cases 1 and 2 are identical, as are case 3 and default. Each pair runs zzZ$1 and
                // zzaS before its query, and the pairs differ only in calling zzo or zzs.
                zzjd provider = (zzjd) this.zzd;
                provider.zza.zzZ$1();
                zzav storage = provider.zza.zze;
                zzpg.zzaS(storage);
                return storage.zzo((String) this.zza, (String) this.zzb, (String) this.zzc);
            case 2:
                zzjd provider2 = (zzjd) this.zzd;
                provider2.zza.zzZ$1();
                zzav storage2 = provider2.zza.zze;
                zzpg.zzaS(storage2);
                return storage2.zzo((String) this.zza, (String) this.zzb, (String) this.zzc);
            case 3:
                zzjd provider3 = (zzjd) this.zzd;
                provider3.zza.zzZ$1();
                zzav storage3 = provider3.zza.zze;
                zzpg.zzaS(storage3);
                return storage3.zzs((String) this.zza, (String) this.zzb, (String) this.zzc);
            default:
                zzjd provider4 = (zzjd) this.zzd;
                provider4.zza.zzZ$1();
                zzav storage4 = provider4.zza.zze;
                zzpg.zzaS(storage4);
                return storage4.zzs((String) this.zza, (String) this.zzb, (String) this.zzc);
        }
    }

    /**
     * The fixed id 0 sends call() down the billing branch.
     */
    public zzas(BillingClientImpl billingClientImpl, Bundle bundle, Activity activity, zzax inAppMessageReceiver) {
        this.$r8$classId = 0;
        this.zza = billingClientImpl;
        this.zzb = bundle;
        this.zzc = activity;
        this.zzd = inAppMessageReceiver;
    }

    /**
     * n becomes the job id: 1 or 2 selects zzo, while 3 or any other non-zero value selects zzs.
     */
    public zzas(zzjd provider, String str, String str2, String str3, int n) {
        this.$r8$classId = n;
        this.zza = str;
        this.zzb = str2;
        this.zzc = str3;
        this.zzd = provider;
    }
}
