/*
 * Converts a result Bundle into an InAppMessageResult and passes it to IapHelper's callback. A
 * null bundle yields response code 0.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.renvinia.android.iap.IapHelper;
import com.google.android.gms.internal.play_billing.zzc;

public final class zzax extends ResultReceiver {
    public zzax(Handler handler) {
        super(handler);
    }

    @Override
    public final void onReceiveResult(int n, Bundle bundle) {
        int n2 = zzc.zza;
        InAppMessageResult inAppMessageResult;
        if (bundle == null) {
            inAppMessageResult = new InAppMessageResult(0);
        } else {
            // A missing key also gives 0. The purchase token is read, but its value is discarded.
            int responseCode = bundle.getInt("IN_APP_MESSAGE_RESPONSE_CODE", 0);
            bundle.getString("IN_APP_MESSAGE_PURCHASE_TOKEN");
            inAppMessageResult = new InAppMessageResult(responseCode);
        }
        IapHelper.$r8$lambda$xsd7Oa_lGft9a7R71H5GQirEhuk(inAppMessageResult);
    }
}
