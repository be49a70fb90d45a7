/*
 * Tests the store bridge against the billing test double, covering price lookup, bad input, and a
 * purchase that is first cancelled and then paid.
 */
package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Test
    public void pricesOfListedProductsReachUnity() throws Exception {
        UnityHost.start();
        // unknown_pack has no store details, so only the two known prices appear, next to the
        // currency code.
        UnityActivityDelegate.pullProductInfoList("{\"gems_60\":\"\",\"gems_330\":\"\",\"unknown_pack\":\"\"}");
        UnityHost.idle();
        assertEquals("{\"iap_price\":{\"gems_60\":\"$0.99\",\"gems_330\":\"$4.99\",\"price_currency_code\":\"USD\"}}",
                UnityHost.unityMessages().get(0));
    }

    @Test
    public void anEmptyOrBadListSendsNothing() throws Exception {
        UnityHost.start();
        // A blank string and a bare id are not JSON objects, and "{}" has no keys, so none of the
        // three sends a message.
        UnityActivityDelegate.pullProductInfoList("");
        UnityActivityDelegate.pullProductInfoList("gems_60");
        UnityActivityDelegate.pullProductInfoList("{}");
        UnityHost.idle();
        assertTrue(UnityHost.unityMessages().isEmpty());
    }

    @Test
    public void unknownProductAndBadPriceFail() throws Exception {
        UnityHost.start();
        // No product list was pulled in this test, so gems_60 fails as an unknown product; the
        // comma price "0,99" fails with an empty failMsg.
        UnityActivityDelegate.purchase("gems_60", "0.99", "order-1");
        UnityActivityDelegate.purchase("gems_60", "0,99", "order-2");
        List<String> messages = UnityHost.unityMessages();
        assertEquals("不存在的商品", new JSONObject(messages.get(0)).getString("failMsg"));
        assertEquals("", new JSONObject(messages.get(1)).getString("failMsg"));
        assertFalse(new JSONObject(messages.get(1)).getBoolean("fs_iap_buy_product_successful"));
    }

    @Test
    public void purchaseUnpaidCancelsAndPaidSucceeds() throws Exception {
        UnityHost.start();
        UnityActivityDelegate.pullProductInfoList("{\"gems_60\":\"\"}");
        UnityHost.idle();
        // Message 0 is the price list; without userPays the purchase stays unpaid, and Unity gets
        // the unsuccessful message carrying only productId.
        UnityActivityDelegate.purchase("gems_60", "0.99", "order-1");
        UnityHost.idle();
        assertEquals("{\"fs_iap_buy_product_successful\":false,\"productId\":\"gems_60\"}", UnityHost.unityMessages().get(1));

        // userPays is a static switch on the billing test double, reset in finally so other tests
        // get unpaid purchases again.
        UnityHost.setField(BillingClient.class, null, "userPays", true);
        try {
            UnityActivityDelegate.purchase("gems_60", "0.99", "order-2");
            UnityHost.idle();
        } finally {
            UnityHost.setField(BillingClient.class, null, "userPays", false);
        }
        JSONObject paid = new JSONObject(UnityHost.unityMessages().get(2));
        assertTrue(paid.getBoolean("fs_iap_buy_product_successful"));
        JSONObject data = new JSONObject(paid.getString("signtureData"));
        assertEquals("gems_60", data.getString("productId"));
        assertEquals("order-2", data.getString("obfuscatedProfileId"));
        assertFalse(paid.getString("signture").isEmpty());
        assertTrue(UnityHost.logs("AFUtil").contains("logEvent af_purchase {af_currency=USD, af_revenue=0.99, af_content_id=gems_60}"));
    }
}
