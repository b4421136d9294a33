/*
 * Robolectric tests of the billing path. CIABWrapper's engine calls go through InAppBilling to a
 * BillingClient whose products, owned purchases and purchase-flow outcome the tests set, and the
 * JSON messages sent back through SendMsg are parsed and matched by event. Each test rebuilds
 * MainActivity, resets the store with the single product gem, and clears the recorded calls. Most
 * of the work is posted to the main looper, which the tests idle before asserting.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billing.InAppBilling;
import billing.PurchaseVerifier;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    // No key of the app is in the repository, so every purchase stays behind the signature check.
    private static final String SETTINGS = "{\"publickey\":\"\",\"debuglog\":0}";
    /**
     * gem is consumable and noads is not; only gem exists in the store.
     */
    private static final String INFO = "[{\"pid\":\"gem\",\"nonconsumable\":0},{\"pid\":\"noads\",\"nonconsumable\":1}]";

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reset keeps purchases and flow outcomes set by one test from reaching the next.
        BillingClient.resetStore();
        // The price is given in micros: 1990000 / 1,000,000 = 1.99, which the product-info test
        // reads back as priceonly.
        BillingClient.addProduct("gem", BillingClient.ProductType.INAPP, 1990000L, "USD", "$1.99");
        CNativeBridge.ms_Calls.clear();
    }

    private static Purchase purchase(int state) throws Exception {
        // A purchase of gem with token tok1 and the given state, carrying a fixed signature that
        // the tests expect to fail verification.
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gem\",\"purchaseToken\":\"tok1\",\"purchaseState\":" + state + "}",
                "c2lnbmF0dXJl");
    }

    private static void initBilling() {
        CIABWrapper.Init(SETTINGS);
        // Init finishes on the main looper. Its messages are then cleared, so each test sees only
        // its own.
        shadowOf(Looper.getMainLooper()).idle();
        CNativeBridge.ms_Calls.clear();
    }

    /** The engine's messages (SendMsg json) whose event is the given one. */
    private static List<JSONObject> events(String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        synchronized (CNativeBridge.ms_Calls) {
            for (String call : CNativeBridge.ms_Calls) {
                // Only calls with the arguments 0, 0 and a JSON object are parsed; the JSON is the
                // text between that prefix and the closing parenthesis.
                if (call.startsWith("SendMsg(0, 0, {")) {
                    JSONObject json = new JSONObject(call.substring("SendMsg(0, 0, ".length(), call.length() - 1));
                    if (event.equals(json.getString("event"))) {
                        found.add(json);
                    }
                }
            }
        }
        return found;
    }

    private static JSONObject only(String event) throws Exception {
        List<JSONObject> found = events(event);
        // The failure message lists every recorded call, so a mismatch shows what the engine
        // actually received.
        assertEquals(CNativeBridge.ms_Calls.toString(), 1, found.size());
        return found.get(0);
    }

    @Test
    public void initFinishesSetupAndQueriesOwnedItems() throws Exception {
        // One owned and purchased gem makes Init's owned-item query reach the signature check.
        BillingClient.setPurchases(Collections.singletonList(purchase(Purchase.PurchaseState.PURCHASED)));
        CIABWrapper.Init(SETTINGS);
        shadowOf(Looper.getMainLooper()).idle();

        only("onIabSetupFinish");
        // The setup message comes first, before the results of the owned query.
        assertTrue(CNativeBridge.ms_Calls.get(0).contains("onIabSetupFinish"));
        // The owned query ran: its purchased item reached the signature check.
        assertTrue(only("onPurchaseFailed").getString("msg").startsWith("Signature verification failed for sku gem"));
    }

    @Test
    public void reqProductInfoReportsPrices() throws Exception {
        initBilling();
        // The loop below waits up to 500 rounds of 10 ms, about five seconds, idling after each
        // sleep so the posted answer gets delivered.
        CIABWrapper.ReqProductInfo(INFO);
        // ReqProductInfo asks from its own thread; the answer comes on the main thread.
        for (int i = 0; i < 500 && events("onProductInfo").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject item = only("onProductInfo").getJSONArray("products").getJSONObject(0);
        assertEquals("gem", item.getString("sku"));
        assertEquals("USD", item.getString("currencycode"));
        assertEquals("$1.99", item.getString("price"));
        // priceonly is the micros value scaled down, 1990000 to 1.99, and is compared within 1e-6
        // because it is a double.
        assertEquals(1.99, item.getDouble("priceonly"), 1e-6);
        // Only one product comes back even though INFO lists two, because noads is not in the
        // store.
        assertEquals(1, only("onProductInfo").getJSONArray("products").length());
    }

    @Test
    public void purchaseFailures() throws Exception {
        initBilling();
        // An id the store does not have fails at once.
        CIABWrapper.Purchase("unknown");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase item not exist", only("onPurchaseFailed").getString("msg"));

        // The store answers unpaid.
        CNativeBridge.ms_Calls.clear();
        // No flow outcome was set in this test, and the result reaches the engine as User
        // canceled.
        CIABWrapper.Purchase("gem");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User canceled", only("onPurchaseFailed").getString("msg"));
    }

    @Test
    public void purchasedItemWithBadSignatureFails() throws Exception {
        initBilling();
        // The flow returns OK with a purchased gem carrying the fixed signature. The failure
        // message includes the purchase token, and no success message is sent.
        BillingClient.setFlowOutcome(BillingClient.BillingResponseCode.OK, Collections.singletonList(purchase(Purchase.PurchaseState.PURCHASED)));
        CIABWrapper.Purchase("gem");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject failed = only("onPurchaseFailed");
        assertEquals("Signature verification failed for sku gem", failed.getString("msg"));
        assertEquals("tok1", failed.getString("token"));
        assertTrue(events("onPurchaseSuccess").isEmpty());

        // The store now owns it; the inventory query refuses it too.
        CNativeBridge.ms_Calls.clear();
        // The inventory request refuses the item in the same way and sends no inventory list.
        CIABWrapper.InvenItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signature verification failed for sku gem", only("onPurchaseFailed").getString("msg"));
        assertTrue(events("onProductInvenItems").isEmpty());
    }

    @Test
    public void pendingPurchaseIsReported() throws Exception {
        initBilling();
        // A pending gem is reported as onPurchasePending with its sku and token, and it produces
        // no failure message.
        BillingClient.setFlowOutcome(BillingClient.BillingResponseCode.OK, Collections.singletonList(purchase(Purchase.PurchaseState.PENDING)));
        CIABWrapper.Purchase("gem");
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject pending = only("onPurchasePending");
        assertEquals("gem", pending.getString("sku"));
        assertEquals("tok1", pending.getString("token"));
        assertTrue(events("onPurchaseFailed").isEmpty());
    }

    @Test
    public void verifierRefusesBadInput() {
        String data = "{\"productId\":\"gem\"}";
        String sig = "c2lnbmF0dXJl";
        // The empty key is refused by verifyPurchase's empty-input check, before any decoding.
        assertFalse(PurchaseVerifier.verifyPurchase("", data, sig));
        // Base64 that is no X.509 key.
        assertFalse(PurchaseVerifier.verifyPurchase("bm90IGEga2V5", data, sig));
    }

    @Test
    public void nonConsumableComesFromProductInfo() {
        // The local subclass reaches the protected isNonConsumable. It passes a null listener and
        // an empty key, since only requestProductInfo and isNonConsumable are used here.
        class Probe extends InAppBilling {
            Probe() { super(MainActivity.GetThis(), null, ""); }
            boolean check(String sku) { return isNonConsumable(sku); }
        }
        Probe billing = new Probe();
        // Before product info, nothing counts as non-consumable. Afterwards only noads, flagged 1,
        // does; gem, flagged 0, and an unlisted id do not.
        assertFalse(billing.check("noads"));
        billing.requestProductInfo(INFO);
        assertTrue(billing.check("noads"));
        assertFalse(billing.check("gem"));
        assertFalse(billing.check("other"));
    }
}
