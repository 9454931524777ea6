/*
 * Immutable holder for a JSON string and its signature string, both kept exactly as passed in.
 */
package com.renvinia.android.iap;

public final class Receipt {

    private final String originalJson;
    private final String signature;

    public Receipt(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public final String getOriginalJson() {
        return originalJson;
    }

    public final String getSignature() {
        return signature;
    }

}
