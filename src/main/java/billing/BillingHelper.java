/*
 * Wraps a Play Billing BillingClient tied to one Activity. startConnection creates the client and
 * must come first. Every method that uses the client checks it for null, so calls made before
 * startConnection or after endConnection do nothing, their listeners are not invoked, and isReady
 * returns false. Results of queries, consumes and acknowledgements arrive asynchronously through
 * the listeners the caller passes in, and purchase updates go to the PurchasesUpdatedListener
 * given at connection time. verifyPurchase needs no client and hands the stored key to
 * PurchaseVerifier.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

	protected Activity activity;
	/**
	 * Kept only to be passed unchanged as the first argument of PurchaseVerifier.verifyPurchase.
	 */
	String base64Key;
	protected BillingClient billingClient = null;
	
	public BillingHelper(Activity activity, String base64Key) {
		this.activity = activity;
		this.base64Key = base64Key;
	}

	public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
		// An already acknowledged purchase returns here before any call, so its listener never
		// fires.
		if (purchase.isAcknowledged()) {
			return;
		}
		AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		if (null != billingClient) {
			billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
		}
	}

	public void consumePurchase(Purchase purchase, ConsumeResponseListener listener) {
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		if (null != billingClient) {
			billingClient.consumeAsync(consumeParams, listener);
		}
	}

	public void endConnection() {
		if (null != billingClient) {
			billingClient.endConnection();
			// Clearing the field makes later calls no-ops and lets startConnection build a fresh
			// client.
			billingClient = null;
		}
	}

	public void launchPurchaseFlow(ProductDetails product) {
		// Raw lists are used, and the flow is always built for exactly one product.
		List productParamsList = new ArrayList();
		productParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build());
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParamsList).build();
		if (null != billingClient) {
			billingClient.launchBillingFlow(activity, billingFlowParams);
		}
	}

	public void queryProductDetails(String productType, List productIdList, ProductDetailsResponseListener listener) {
		List products = new ArrayList();
		for (int i = 0; i < productIdList.size(); i++) {
			// A non-String element throws ClassCastException here, and every id is paired with the
			// same productType.
			String productId = (String)productIdList.get(i);
			products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
		}
		QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
		if (null != billingClient) {
			billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
		}
	}

	public void queryPurchases(String productType, PurchasesResponseListener listener) {
		if (null != billingClient) {
			QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build();
			billingClient.queryPurchasesAsync(queryPurchasesParams, listener);
		}
	}

	public boolean verifyPurchase(String signedData, String signature) {
		return PurchaseVerifier.verifyPurchase(base64Key, signedData, signature);
	}

	public boolean isReady() {
		if (null != billingClient) {
			return billingClient.isReady();
		}
		else {
			return false;
		}
	}

	public void startConnection(BillingClientStateListener billingClientStateListener, PurchasesUpdatedListener purchasesUpdatedListener) {
		// Pending purchases are enabled for one-time products only.
		PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
		billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(pendingPurchasesParams).build();
		// The connection is asynchronous: isReady stays false until the client is connected, and
		// the outcome goes to billingClientStateListener.
		billingClient.startConnection(billingClientStateListener);
	}

}
