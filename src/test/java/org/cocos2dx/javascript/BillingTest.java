/*
 * Drives purchases through AppActivity.payItem with the billing client set up at start.
 * BillingClient.setPaysForTest decides whether a purchase comes back paid. Results are read from
 * the last script sent to JS and from the log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Test;

public class BillingTest extends ActivityTest {
    @Test
    public void unpaidPurchaseFails() {
        AppActivity.payItem("001", "0.99");
        // Without payment, the last script sent to JS is the pay-fail call.
        assertEquals("cc.Utils.payFail();", js().get(js().size() - 1));
    }

    @Test
    public void paidPurchaseReachesJsAndIsConsumedOnce() throws Exception {
        BillingClient.setPaysForTest(true);
        try {
            AppActivity.payItem("001", "0.99");
        } finally {
            // The flag is static, so it is reset in finally to keep later tests unpaid even if
            // payItem throws.
            BillingClient.setPaysForTest(false);
        }
        String script = js().get(js().size() - 1);
        assertTrue(script.startsWith("cc.Utils.paySuccess('"));
        // The argument holds two parts joined by four underscores: the purchase JSON, whose
        // productId is "001", and a second part that must not be empty.
        String[] parts = script.substring("cc.Utils.paySuccess('".length(), script.length() - "');".length()).split("____");
        assertEquals("001", new JSONObject(parts[0]).getString("productId"));
        assertFalse(parts[1].isEmpty());
        // The paid purchase is not consumed on this path until consumeAsyncItem is called.
        assertFalse(logged("小明", "消耗商品成功"));

        AppActivity.consumeAsyncItem();
        AppActivity.consumeAsyncItem();
        // Two calls give one consume success and no failure, so the second call makes no consume
        // attempt that reports to the log.
        assertEquals(1, logCount("小明", "消耗商品成功"));
        assertFalse(logged("小明", "消耗商品失败"));
    }

    @Test
    public void unknownItemAndUnknownTokenAreRefused() {
        AppActivity.payItem("999", "0.99");
        assertTrue(logged("小明", "购买商品异常"));
        assertFalse(js().stream().anyMatch(s -> s.startsWith("cc.Utils.pay")));

        // A token the client never issued fails to consume, and the failure is logged.
        activity.googleBillingUtil.consumeAsync("not-issued");
        assertTrue(logged("小明", "消耗商品失败"));
    }
}
