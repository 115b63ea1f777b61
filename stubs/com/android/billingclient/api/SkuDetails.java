/* Stand-in for Play Billing's SKU details (a billing service, not rebuilt here). */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
