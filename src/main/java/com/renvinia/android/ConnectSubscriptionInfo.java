/*
 * Immutable holder for subscription details: the app, the license type, the expiry date kept as a
 * string, and the remaining day count. Each value is set once in the constructor and only read
 * afterwards.
 */
package com.renvinia.android;

public class ConnectSubscriptionInfo {

    private static final String LOG = ConnectSubscriptionInfo.class.getSimpleName();

    final private String mApp;
    final private String mExpireDate;
    final private int mExpireDays;
    final private int mLicenseType;

    /**
     * The argument order is app, licenseType, expireDate, expireDays, which differs from the field
     * order. Keep that in mind when calling it, because the two strings and the two ints can be
     * swapped without a compile error.
     */
    public ConnectSubscriptionInfo(String app, int licenseType, String expireDate, int expireDays) {
        super();
        mApp = app;
        mLicenseType = licenseType;
        mExpireDate = expireDate;
        mExpireDays = expireDays;
    }

    public String getApp() {
        return mApp;
    }

    public String getExpireDate() {
        return mExpireDate;
    }

    public int getExpireDays() {
        return mExpireDays;
    }

    public int getLicenseType() {
        return mLicenseType;
    }
}
