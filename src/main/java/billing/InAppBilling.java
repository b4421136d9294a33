/*
 * Wraps a Play Billing connection held in a BillingHelper and reports every outcome to a Handler
 * as a JSON string whose "event" key names what happened. The caller runs setup first and waits
 * for onIabSetupFinish. It then calls requestProductInfo, which queries and caches product details
 * and also stores the id list that isNonConsumable reads later. A purchase launches the store
 * flow, and the listener passes each returned purchase to handlePurchase, which verifies it, then
 * acknowledges or consumes it before sending a success, pending or failure event. queryOwnedItems
 * fills ownedPurchases for consumeOwnedItems to drain, and the shared purchasing flag keeps that
 * query from running while a purchase flow is open.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling {

	// Debug tag, for logging
	static protected String TAG 		= "IAB";
	/**
	 * Passed to BillingHelper when setup creates it.
	 */
	protected Activity activity			= null;
	/**
	 * Raw JSON array from requestProductInfo, stored even when the helper is not ready yet;
	 * isNonConsumable re-parses it on every call.
	 */
	protected String productInfoJson 	= null;
	protected Handler handler 			= null;			// receives billing events as JSON strings
	protected String developerKey 		= "DeveloperKey";
	protected BillingHelper helper		= null;
	protected ArrayList productDetailsList  = new ArrayList<ProductDetails>();// cached product details, looked up before a purchase
	protected List ownedPurchases       = new ArrayList<Purchase>();// purchased items found by queryOwnedItems, handled in consumeOwnedItems
	/**
	 * Set by launchBillingFlow and by the purchase listener, and cleared by each of the three send
	 * methods.
	 */
	protected boolean purchasing        = false;// true while a purchase flow is in progress

	public InAppBilling(Activity paramActivity, Handler paramHandler, String paramKey)
	{
		activity 	= paramActivity;
		handler 	= paramHandler;
		developerKey = paramKey;
	}

	/**
	 * Created once in setup. A null purchase list is reported as a cancellation before the
	 * response code is checked, and ITEM_ALREADY_OWNED falls through like OK, so its returned
	 * purchases still go through handlePurchase.
	 */
	protected PurchasesUpdatedListener createPurchasesUpdatedListener() {
		return new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult result, List purchases) {
				purchasing = true;
				if (purchases == null) {
					notifyFailure("User canceled");
					Log.e(TAG, "purchased list is null");
					return;
				}

				switch(result.getResponseCode()){
					case BillingClient.BillingResponseCode.OK:
						break;
					case BillingClient.BillingResponseCode.USER_CANCELED:
						notifyFailure("User canceled");
						return;
					case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
						break;
					default:
						notifyFailure("failed purchased :" + result.getResponseCode());
						Log.e(TAG, "failed purchased :" + result.getResponseCode());
						return ;
				}

				// Each purchase is handled on its own and may send its own event.
				for (Object purchaseObj : purchases) {
					Purchase p = (Purchase) purchaseObj;
					handlePurchase(p);
				}
			}
		};
	}

	/**
	 * Only reports connection changes to the handler; no reconnect is attempted here.
	 */
	protected BillingClientStateListener createStateListener() {
		return new BillingClientStateListener () {
			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG, "Billing service disconnected.");
				try {
					JSONObject msg = new JSONObject();

					msg.put("event", "onIabDisconnected");
					// Every event in this class uses this shape: what is 0 and obj is the JSON
					// text.
					handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				Log.d(TAG, "Billing service init connected.");
				try {
					JSONObject msg = new JSONObject();

					if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						msg.put("event", "onIabSetupFinish");
					} else {
						msg.put("event", "onIabSetupFail");
					}
					handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Only the product cache is cleared; ownedPurchases and purchasing are kept. Once helper is
	 * null, purchase reports "Setup Failed" and the query methods return early until setup runs
	 * again.
	 */
	public void dispose() {
		productDetailsList.clear();
		if (helper != null) {
			helper.endConnection();
			helper = null;
		}
	}


	// handle one purchase
	protected void handlePurchase(Purchase purchase) {
		// Only PURCHASED purchases are checked against their signature and then acknowledged or
		// consumed.
		switch(purchase.getPurchaseState()){
			case Purchase.PurchaseState.PURCHASED://success
				if(!helper.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
					// Invalid purchase
					sendPurchaseFailed("Signature verification failed for sku " +  getSku(purchase),
							purchase.getOrderId(),
							purchase.getPurchaseToken());
					return;
				}

				// The result depends on productInfoJson marking the sku with "nonconsumable":1. If
				// requestProductInfo was never called, every sku takes the consume branch.
				if(isNonConsumable(getSku(purchase))){
					// Acknowledge the purchase if it hasn't already been acknowledged.
					if (!purchase.isAcknowledged()) {
						helper.acknowledgePurchase(purchase, new AcknowledgePurchaseResponseListener() {
							@Override
							public void onAcknowledgePurchaseResponse(BillingResult result) {
								if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
									sendPurchaseSuccess(purchase);
								}else{
									sendPurchaseFailed("acknowledge purchase failed " + result.getResponseCode(),
											purchase.getOrderId(),
											purchase.getPurchaseToken());
								}
							}
						});
					}
				}else{
					// Success is sent only after the consume callback reports OK.
					helper.consumePurchase(purchase, new ConsumeResponseListener() {
						@Override
						public void onConsumeResponse(BillingResult result, String token) {
							if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								sendPurchaseSuccess(purchase);
							}else{
								sendPurchaseFailed("comsume purchase failed " + result.getResponseCode(),
										purchase.getOrderId(),
										purchase.getPurchaseToken());
							}
						}
					});
				}
				break;
			// A pending purchase is reported but not consumed, and clearing purchasing here lets
			// queryOwnedItems run again.
			case Purchase.PurchaseState.PENDING:
				sendPurchasePending(purchase);
				break;
			default:
				sendPurchaseFailed("unspecified state failed for sku " +  getSku(purchase),
						purchase.getOrderId(),
						purchase.getPurchaseToken());
				break;
		}
	}


	/**
	 * Linear scan for an exact id match; a null return makes purchase query the store instead.
	 */
	protected ProductDetails findProductDetails(String id){
		for(Object pd : productDetailsList){
			if(pd != null && ((ProductDetails)pd).getProductId().compareTo(id) == 0){
				return (ProductDetails)pd;
			}
		}
		return null;
	}

	/**
	 * Each returned product is cached, so a later purchase of the same id skips the query. Only
	 * INAPP products get price fields, and a non-OK response is only logged, with no event sent.
	 */
	protected void queryProductDetails(final String type, final ArrayList ids){
		helper.queryProductDetails(type, ids, new ProductDetailsResponseListener(){
			@Override
			public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult prodDetailsResult) {
				List<ProductDetails> details = prodDetailsResult.getProductDetailsList();
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					try{
						JSONObject msg = new JSONObject();

						msg.put("event", "onProductInfo");
						JSONArray productsInfo = new JSONArray();
						Iterator<ProductDetails> detailsIter = details.iterator();
						while (detailsIter.hasNext()) {
							ProductDetails product = detailsIter.next();
							cacheProductDetails(product);
							JSONObject item = new JSONObject();

							item.put("sku", product.getProductId());
							if(BillingClient.ProductType.INAPP.equals(product.getProductType())) {
								ProductDetails.OneTimePurchaseOfferDetails purchaseOfferDetails =
										    product.getOneTimePurchaseOfferDetails();
								item.put("currencycode", purchaseOfferDetails.getPriceCurrencyCode());
								item.put("price", purchaseOfferDetails.getFormattedPrice());
								// Micros are millionths of the currency unit: 1990000 times
								// 0.000001 gives 1.99, sent as a float.
								item.put("priceonly", (float) (purchaseOfferDetails.getPriceAmountMicros()*0.000001));
							}else if(BillingClient.ProductType.SUBS.equals(product.getProductType())){
								product.getSubscriptionOfferDetails();
							}
							productsInfo.put(item);
						}
						msg.put("products", productsInfo);
						handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
					}catch(JSONException ex){
						Log.e(TAG,"CInappBilling::ReqProductsInfo failed" + ex.getMessage());

					}
				}else{
					Log.e(TAG,"CInappBilling::ReqProductsInfo falied" + result.getResponseCode());
				}
			}
		});
	}

	/**
	 * Expects a JSON object with a "publickey" string. If parsing fails, key stays empty and the
	 * connection still starts. Readiness arrives later as onIabSetupFinish or onIabSetupFail.
	 */
	public void setup(String appSettings) {
		String key = "";
		// parser settings
		try {
			JSONObject json = new JSONObject(appSettings);
			key = json.getString("publickey");
			json.getInt("debuglog");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		helper = new BillingHelper(activity, key);
		helper.startConnection(createStateListener(), createPurchasesUpdatedListener());
	}

	public void queryOwnedItems(boolean forceQuery)
	{
		// Queries INAPP purchases only.
		if (helper == null || !helper.isReady()) {
			Log.e(TAG, "InvenItems billingclient is not ready");
			return;
		}

		if(true == purchasing){
			Log.d(TAG, "purchasing...");
			return;
		}

		helper.queryPurchases(BillingClient.ProductType.INAPP, new PurchasesResponseListener(){
			@Override
			public void onQueryPurchasesResponse(BillingResult result, List purchases) {
				// Checked again because a purchase flow may have started while the query was
				// running.
				if(true == purchasing){
					return;
				}

				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					if(purchases != null){
						for(Object obj : purchases){
							Purchase p = (Purchase)obj;
							if(Purchase.PurchaseState.PURCHASED == p.getPurchaseState()){
								if(!helper.verifyPurchase(p.getOriginalJson(), p.getSignature())) {
									// Invalid purchase
									sendPurchaseFailed("Signature verification failed for sku " +  getSku(p),
											p.getOrderId(),
											p.getPurchaseToken());
									continue;
								}
								// Purchases are only collected here; per-item events come from
								// consumeOwnedItems.
								ownedPurchases.add(p);
							}
						}
					}
					// The count includes purchases left from earlier queries that
					// consumeOwnedItems has not yet drained.
					if(ownedPurchases.size() > 0){
						try {
							JSONObject msg = new JSONObject();

							// The event carries no items, so the caller must call
							// consumeOwnedItems to receive them.
							msg.put("event", "onProductInvenItems");
							handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

	}

	/**
	 * Results arrive later, one callback per consumed item.
	 */
	public void consumeOwnedItems() {
		// This collects the purchases isConsumable accepts. Every other purchase
		// is reported as a success without being consumed.
		List listConsumableItem = new ArrayList();
		Iterator purchaseIter = ownedPurchases.iterator();

		while(purchaseIter.hasNext()) {
			Purchase purchase = (Purchase)purchaseIter.next();
			if (this.isConsumable(purchase)) {
				Log.d(TAG, "Query inventory isConsumableItem");
				listConsumableItem.add(purchase);
			} else {
				Log.d(TAG, "Query inventory isConsumableItem Not");
				sendPurchaseSuccess(purchase);
			}
		}

		// Consume calls are issued back to back, without waiting for earlier results.
		for(int i = 0; i < listConsumableItem.size(); ++i) {
			Log.d(TAG, "Query inventory ConsumeAsync Begin");
			final Purchase item = (Purchase)listConsumableItem.get(i);

			helper.consumePurchase(item, new ConsumeResponseListener(){
				@Override
				public void onConsumeResponse(BillingResult result, String outToken) {
					if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						sendPurchaseSuccess(item);
					} else {
						sendPurchaseFailed("comsume purchase failed " + result.getResponseCode(),
								item.getOrderId(),
								item.getPurchaseToken());
					}
				}
			});
		}
		// Clearing does not touch the pending callbacks, since each one captured its own final
		// item.
		this.ownedPurchases.clear();
	}

	/**
	 * Cached details launch the flow at once. Otherwise a single-id INAPP query runs first and the
	 * flow starts from its callback, so "Purchase End" can be logged before any flow begins.
	 */
	public void purchase(String sku)
	{
		Log.i(TAG, "Purchase Begin");
		if(helper == null || !helper.isReady()){
			notifyFailure("Setup Failed");
			Log.i(TAG, "Purchase not ready");
			return;
		}
		ProductDetails requestProduct = findProductDetails(sku);
		if(requestProduct != null){
			launchBillingFlow(requestProduct);
			Log.i(TAG, "Purchase End");
			return;
		}

		ArrayList productList = new ArrayList();;
		productList.add(sku);

		helper.queryProductDetails(BillingClient.ProductType.INAPP, productList, (BillingResult result,
		                                                  QueryProductDetailsResult prodDetailsResult) -> {
			startPurchaseWithDetails(result, prodDetailsResult);
		});
		Log.i(TAG, "Purchase End");
	}

	/**
	 * Only the first entry is used, since the query asked for one id; an empty list means the
	 * store does not know that id.
	 */
	private void startPurchaseWithDetails(BillingResult result, QueryProductDetailsResult prodDetailsResult) {
		List<ProductDetails> details = prodDetailsResult.getProductDetailsList();
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			if(!details.isEmpty()){
				ProductDetails productDetails = details.get(0);
				cacheProductDetails(productDetails);
				launchBillingFlow(productDetails);
			}else{
				notifyFailure("Purchase item not exist");
			}
		}else{
			Log.e(TAG,"CInappBilling::Purchase get item falied" + result.getResponseCode());
			notifyFailure("Purchase item invalid:" + result.getResponseCode());
		}
	}

	/**
	 * The flag is set before launching, and the outcome comes back through the purchase listener.
	 * If helper is null, notifyFailure clears the flag again.
	 */
	public void launchBillingFlow(ProductDetails productdetails){
		purchasing = true;
		if(helper != null){
			helper.launchPurchaseFlow(productdetails);
		}else{
			notifyFailure("helper invalid");
		}
	}

	/**
	 * Replaces the entry with the same product id or appends a new one, so at most one entry per
	 * id is kept. With cache [a, b], new details for b replace index 1.
	 */
	protected void cacheProductDetails(ProductDetails details){
		int findIndex = -1;
		for(int i = 0;i < productDetailsList.size();i++){
			if(((ProductDetails)productDetailsList.get(i)).getProductId().equals(details.getProductId())){
				findIndex = i;
				break;
			}
		}
		if(-1 == findIndex){
			productDetailsList.add(details);
		}else{
			productDetailsList.set(findIndex, details);
		}
	}

	
	/**
	 * Each array element's string form is parsed as an object holding "pid". For example,
	 * [{"pid":"x","nonconsumable":1}] gives the list ["x"]. A parse error midway still queries the
	 * ids read before it.
	 */
	public void requestProductInfo(String productInfo)
	{
		productInfoJson = productInfo;
		if(helper == null || !helper.isReady()){
			Log.i(TAG, "Not yet setup finish");
			return;
		}

		if(productInfoJson == null || productInfoJson.length() == 0){
			Log.i(TAG, "req product info data invalid");
			return;
		}

		ArrayList productList = new ArrayList();;

		try{
			JSONArray jsonArray = new JSONArray(productInfoJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject keyValue = new JSONObject(jsonArray.getString(i));
				productList.add(keyValue.getString("pid"));
			}
		}catch(JSONException ex){
			Log.d(TAG,"CInappBilling::ReqProductsInfo" + ex.getMessage());
		}
		queryProductDetails(BillingClient.ProductType.INAPP, productList);
	}

	/**
	 * Empty order id and token, so both keys are left out of the event.
	 */
	protected void notifyFailure(String fail) {
		sendPurchaseFailed(fail, "", "");
	}

	/**
	 * Every failure path ends here and clears purchasing; orderId and token must not be null,
	 * because isEmpty is called on them.
	 */
	protected void sendPurchaseFailed(String fail, String orderId, String token)
	{
		try {
			JSONObject msg = new JSONObject();

			msg.put("event", "onPurchaseFailed");
			msg.put("msg", fail);
			if(!orderId.isEmpty()){
				msg.put("orderId", orderId);
			}
			if(!token.isEmpty()){
				msg.put("token", token);
			}

			handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		purchasing = false;
		Log.d(TAG, "PruchaseFailed");
	}

	/**
	 * The pending event carries the sku and token but no order id.
	 */
	protected void sendPurchasePending(Purchase purchase)
	{
		try {
			JSONObject msg = new JSONObject();

			msg.put("event", "onPurchasePending");
			msg.put("sku", getSku(purchase));
			msg.put("token", purchase.getPurchaseToken());

			handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		purchasing = false;
	}

	/**
	 * "receipt" holds the signature and "purchasedata" the original JSON, while "own" repeats the
	 * nonconsumable check from productInfoJson.
	 */
	protected void sendPurchaseSuccess(Purchase purchase)
	{
		try {
			JSONObject msg = new JSONObject();
			msg.put("event", "onPurchaseSuccess");
			msg.put("publisher", "ps");
			msg.put("orderId", purchase.getOrderId());
			msg.put("receipt", purchase.getSignature());
			msg.put("purchasedata", purchase.getOriginalJson().toString());
			msg.put("sku", getSku(purchase));
			msg.put("own", isNonConsumable(getSku(purchase)));
			msg.put("token", purchase.getPurchaseToken());

			Log.d(TAG, "success :" + purchase.getPurchaseToken());
			handler.sendMessage(Message.obtain(handler, 0, msg.toString()));
			Log.d(TAG, "PruchaseSuccess");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		purchasing = false;
	}


	/**
	 * Returns only the first product id, so a purchase covering several products is reported under
	 * that first id; returns an empty string when there are none.
	 */
	protected String getSku(Purchase purchase) {
		List<String> products = purchase.getProducts();
		if(!products.isEmpty()){
			return products.get(0);
		}
		return "";
	}

	protected boolean isConsumable(Purchase purchase) {
		return isConsumableSku(getSku(purchase));
	}

	/**
	 * Every sku except the literal "us.kr.noads" counts as consumable. This check drives
	 * consumeOwnedItems and ignores productInfoJson, unlike isNonConsumable, which handlePurchase
	 * uses.
	 */
	protected boolean  isConsumableSku(String sku) {
		return true != sku.equals("us.kr.noads");
	}

	/**
	 * True only when an element's "pid" matches and its "nonconsumable" is 1. If the matching
	 * element lacks that key, getInt throws, which ends the scan and returns false.
	 */
	protected  boolean isNonConsumable(String sku){
		if (productInfoJson != null && productInfoJson.length() != 0){
			try {
				JSONArray jsonArray = new JSONArray(productInfoJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject keyValue = new JSONObject(jsonArray.getString(i));
					if (sku.compareTo(keyValue.getString("pid")) == 0 && 1 == keyValue.getInt("nonconsumable")){
						return true;
					}
				}
			} catch (JSONException ex) {
				Log.e(TAG,"CInappBilling::isNonConsumableItem" + ex.getMessage());
			}
		}
		return false;
	}

}
