// Stand-in for Play Billing (not rebuilt here): hears a product details query.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult);
}
