// Stand-in for Play Billing (not rebuilt here): the store connection. Every answer comes on the main
// thread. The catalogue is empty and the store answers unpaid (flow USER_CANCELED, no owned purchases)
// unless a test's own call to addProduct / setPurchases / setFlowOutcome says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static int flowResponseCode = BillingResponseCode.USER_CANCELED;
    private static List<Purchase> flowPurchases = null;

    /** Test-only: empties the catalogue and the owned purchases; the flow answers unpaid again. */
    public static void resetStore() {
        catalogue.clear();
        owned.clear();
        setFlowOutcome(BillingResponseCode.USER_CANCELED, null);
    }

    /** Test-only: adds a product to the catalogue. */
    public static void addProduct(String productId, String productType, long priceAmountMicros, String currencyCode, String formattedPrice) {
        ProductDetails.OneTimePurchaseOfferDetails offer = ProductType.INAPP.equals(productType)
                ? new ProductDetails.OneTimePurchaseOfferDetails(priceAmountMicros, currencyCode, formattedPrice) : null;
        catalogue.put(productId, new ProductDetails(productId, productType, offer));
    }

    /** Test-only: the purchases the user owns. */
    public static void setPurchases(List<Purchase> purchases) {
        owned.clear();
        owned.addAll(purchases);
    }

    /** Test-only: how the next purchase flows end; with OK the purchases become owned. */
    public static void setFlowOutcome(int responseCode, List<Purchase> purchases) {
        flowResponseCode = responseCode;
        flowPurchases = purchases;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * This build accepts a null listener and does not require enablePendingPurchases. Play
         * Billing's builder throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Setup here always ends with OK once the main looper runs. A real connection can report other
     * response codes.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mainHandler.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = catalogue.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found));
        });
    }

    /**
     * The activity and params are ignored, no purchase screen opens and this call always returns
     * OK. The outcome comes from setFlowOutcome, while the real library shows Play's purchase
     * screen and can return an error at once.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code = flowResponseCode;
        final List<Purchase> purchases = flowPurchases == null ? null : new ArrayList<>(flowPurchases);
        mainHandler.post(() -> {
            if (code == BillingResponseCode.OK && purchases != null) {
                owned.addAll(purchases);
            }
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(code), purchases);
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mainHandler.post(() -> {
            Purchase purchase = findOwned(params.purchaseToken);
            if (purchase != null) {
                owned.remove(purchase);
            }
            listener.onConsumeResponse(new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> {
            Purchase purchase = findOwned(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            listener.onAcknowledgePurchaseResponse(new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
        });
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
