/*
 * Stand-in for Play Billing's client (a billing service, not rebuilt here). It connects, answers a
 * SKU query with details for each id asked, and answers every purchase as unpaid (cancelled by the
 * user) unless a test's own call to setPaysForTest has set it to pay. Then it issues a purchase
 * with a fresh token, and consuming a token it issued succeeds once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean paysForTest;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Set<String> unconsumedTokens = new HashSet<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: whether purchases are paid from now on. */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paysForTest) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return new BillingResult(BillingResponseCode.OK);
        }
        String token = UUID.randomUUID().toString();
        String json;
        try {
            json = new JSONObject().put("packageName", activity.getPackageName())
                    .put("productId", params.skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        unconsumedTokens.add(token);
        Purchase purchase = new Purchase(token, json, sign(json));
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK);
    }

    /** The store signs with its private key; this stand-in gives the JSON's SHA-256 digest instead. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = unconsumedTokens.remove(params.purchaseToken)
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        listener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }
}
