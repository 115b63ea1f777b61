/*
 * Stand-in for Play Billing's purchase (a billing service, not rebuilt here), with the shrunk names
 * the game calls: b() purchase token, c() original JSON, d() signature.
 */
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

    public String b() {
        return purchaseToken;
    }

    public String c() {
        return originalJson;
    }

    public String d() {
        return signature;
    }
}
