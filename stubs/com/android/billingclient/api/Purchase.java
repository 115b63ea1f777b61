/* Stand-in for Play Billing's purchase (a billing service, not rebuilt here). */
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    Purchase(String purchaseToken, String originalJson, String signature) {
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /**
     * The token is stored apart here, while Play Billing's Purchase reads it from the original
     * JSON.
     */
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
