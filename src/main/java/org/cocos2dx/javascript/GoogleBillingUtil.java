/*
 * Wraps the Play billing client as one shared instance. Callers set the SKU lists and the four
 * listeners first, then call build, which connects the client. Once setup reports OK, build
 * queries the in-app SKUs and, if any are listed, the subscription SKUs. In-app query results are
 * cached by SKU id, and purchaseInApp only launches items found in that cache, so a purchase works
 * only after a successful query. Purchase results come back through onPurchasesUpdated, which
 * reports them and, unless that is turned off, consumes each one by its token. Every outcome goes
 * to the matching listener rather than being returned.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play purchases of the game's items: connects the billing client, queries the SKUs,
 * launches purchases and consumes them, and reports each step to the listeners.
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener {
    /**
     * Static and shared by the single instance; queryInventory reads whatever these hold when
     * setup succeeds, so lists set after that reach no query until build is called again.
     */
    private static String[] inAppSKUS = new String[]{};
    /**
     * Stays empty unless setSkus supplies a list, and an empty list makes queryInventory skip the
     * SUBS query entirely.
     */
    private static String[] subsSKUS = new String[]{};
    /**
     * Created eagerly; getInstance always returns this one object, so listeners, the client and
     * the SKU cache are shared by every caller.
     */
    private static final GoogleBillingUtil mGoogleBillingUtil = new GoogleBillingUtil();

    /**
     * Null until the first build; purchaseInApp checks for that, but consumeAsync uses it
     * directly, so build must have run before any consume.
     */
    private BillingClient mBillingClient;
    /**
     * Filled only from INAPP query responses and keyed by SKU id, so a later query returning the
     * same id replaces the entry; purchaseInApp looks items up here.
     */
    private final Map<String, SkuDetails> inAppDetails = new HashMap<>();
    /**
     * When true, which is the default, every purchase reported OK is consumed right away; when
     * false the caller has to pass each purchase token to consumeAsync itself.
     */
    private boolean isAutoConsumeAsync = true;
    /**
     * The listeners are called without null checks, so each must be set before the step that
     * reports to it can run.
     */
    private OnPurchaseFinishedListener mOnPurchaseFinishedListener;
    private OnQueryFinishedListener mOnQueryFinishedListener;
    private OnStartSetupFinishedListener mOnStartSetupFinishedListener;
    private OnConsumeResponseListener mOnConsumeResponseListener;

    /**
     * Only queryInventory reads these arrays, so new lists take effect at the next successful
     * setup.
     */
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        GoogleBillingUtil.inAppSKUS = inAppSKUS;
        GoogleBillingUtil.subsSKUS = subsSKUS;
    }

    public static GoogleBillingUtil getInstance() {
        return mGoogleBillingUtil;
    }

    /**
     * Each setter returns this, so the listeners can be chained in one expression before build.
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        mOnPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        mOnQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        mOnStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        mOnConsumeResponseListener = listener;
        return this;
    }

    public void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
        this.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    /** Makes the billing client once; each build (re)connects it and then queries the SKUs. */
    public GoogleBillingUtil build(Activity activity) {
        // The client is made once, with this object as its purchase listener; later builds reuse
        // it, so only the first build's activity is handed to the builder.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        }
        // Every build starts a connection, and the result arrives in the callback rather than on
        // return, so build returns before setup is known.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Success is reported before the inventory query starts, so the setup listener
                    // hears of it before any query result can arrive.
                    mOnStartSetupFinishedListener.onSetupSuccess();
                    queryInventory();
                } else {
                    mOnStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported as a setup error; nothing in this class
                // reconnects, and calling build again starts a new connection.
                mOnStartSetupFinishedListener.onSetupError();
            }
        });
        return this;
    }

    private void queryInventory() {
        querySkus(BillingClient.SkuType.INAPP, inAppSKUS);
        // The INAPP query always runs, even for an empty list, while the SUBS query runs only when
        // subscription SKUs were given.
        if (subsSKUS.length > 0) {
            querySkus(BillingClient.SkuType.SUBS, subsSKUS);
        }
    }

    private void querySkus(final String skuType, String[] skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A non-OK code or a null list goes to onQueryFail with that code, and the cache
                // is left as it was.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    mOnQueryFinishedListener.onQueryFail(billingResult.getResponseCode());
                    return;
                }
                // Only in-app details are cached because purchaseInApp reads only this map;
                // subscription details go to the listener alone.
                if (skuType.equals(BillingClient.SkuType.INAPP)) {
                    for (SkuDetails details : skuDetailsList) {
                        inAppDetails.put(details.getSku(), details);
                    }
                }
                // Reported once per SKU type queried, so with both lists set the listener gets two
                // success calls.
                mOnQueryFinishedListener.onQuerySuccess(skuType, skuDetailsList);
            }
        });
    }

    /** Launches the purchase of a queried in-app item; an unknown item or no client is an error. */
    public void purchaseInApp(Activity activity, String skuId) {
        // An id that no query returned, such as "999", finds no details here and ends in
        // onPurchaseError without a billing flow.
        SkuDetails details = inAppDetails.get(skuId);
        if (mBillingClient == null || !mBillingClient.isReady() || details == null) {
            mOnPurchaseFinishedListener.onPurchaseError();
            return;
        }
        // The outcome is not known here; it arrives later in onPurchasesUpdated.
        mBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancel or any other non-OK code is reported as a failure with that code, and an OK
        // result with a null list also counts as a failure.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
            return;
        }
        // Success is reported before consuming starts, so the listener sees the purchases while
        // they are still unconsumed; consume results arrive later through the consume listener.
        mOnPurchaseFinishedListener.onPurchaseSuccess(purchases);
        if (isAutoConsumeAsync) {
            for (Purchase purchase : purchases) {
                consumeAsync(purchase.getPurchaseToken());
            }
        }
    }

    /**
     * Consumes one purchase by its token. On OK the consume listener gets the token back;
     * otherwise it gets the response code.
     */
    public void consumeAsync(String purchaseToken) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mOnConsumeResponseListener.onConsumeSuccess(token);
                } else {
                    mOnConsumeResponseListener.onConsumeFail(billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * onPurchaseFail carries the response code the billing flow returned, while onPurchaseError
     * marks a purchase that purchaseInApp could not launch.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchaseList);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    /**
     * onSetupFail carries a non-OK setup code, while onSetupError marks a lost service connection.
     */
    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode);
    }
}
