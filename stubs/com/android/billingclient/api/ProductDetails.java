// Stand-in for Play Billing (not rebuilt here): one product of the store's catalogue.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    ProductDetails(String productId, String productType, OneTimePurchaseOfferDetails oneTimeOffer) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimeOffer = oneTimeOffer;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The price of a one-time (INAPP) product; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    /** Subscription offers are not modelled by this stand-in. */
    public List<Object> getSubscriptionOfferDetails() {
        // Always null here, even for a subscription product, for which Play Billing returns that
        // product's offers.
        return null;
    }

    public static class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
