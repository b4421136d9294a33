/*
 * Wraps the Tapjoy SDK for the native engine: Init reads a JSON config and connects, and results
 * are reported as JSON event strings passed to MainActivity's m_NativeBridge.SendEvent. The static
 * m_connected flag, set by OnConnect, gates every call after Init, so lifecycle, balance, award,
 * spend and placement calls are skipped until a connect has succeeded. Currency operations report
 * ret 1 with the balance from the response, or ret 0 with an error text. Placements share a
 * listener that reports request, ready, close and purchase events and re-queries the balance when
 * content is dismissed.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetCurrencyBalanceListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CTapjoy {
	/**
	 * Set only by OnConnect: true after a successful connect, false after a failure. Every public
	 * method except Init checks it.
	 */
	static boolean m_connected = false;
	protected final static String TAG = "Tapjoy";
	/**
	 * strParam is a JSON object with optional keys id, debug and log. Any nonzero debug or log
	 * value turns that option on, so {"debug":2} enables debug. A parse error is only printed, and
	 * connect still runs with whatever was read before it, possibly an empty id.
	 */
	public static void Init(final String strParam)
	{
		// Only the logging flag is ever put here, so with no log key the table stays empty.
		Hashtable connectFlags = new Hashtable();
		String id = "";
		try {
			JSONObject obj = new JSONObject(strParam);
			if(!obj.isNull("id"))
				id = obj.getString("id");
			if(!obj.isNull("debug"))
				Tapjoy.setDebugEnabled(obj.getInt("debug")==0? false :true);
			if(!obj.isNull("log"))
				connectFlags.put("TJC_OPTION_ENABLE_LOGGING", obj.getInt("log")==0? false :true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Tapjoy.connect(MainActivity.GetThis().getApplicationContext(), id, connectFlags, 
				new TJConnectListener() {
			@Override
			public void onConnectFailure(int code, String reason) {
				Log.e(TAG, "Tapjoy connect failed: " + reason);
				OnConnect(false);
			}

			@Override
			public void onConnectSuccess() {
				// OnConnect must run first because it sets m_connected, which ReqGetBalance
				// checks. In the other order the initial balance query would be skipped.
				OnConnect(true);
				ReqGetBalance();
			}
		});
	}

	/**
	 * Records the connect result and registers the earned-currency listener only on success. In
	 * both cases it sends OnTapjoyConnected with ret 1 or 0.
	 */
	protected static void OnConnect(Boolean connected)
	{
		m_connected = connected;

		if(true == connected)
		{
			// Earned currency reaches the engine as OnTapjoyEarned with the amount only. The
			// currency name is logged but not sent.
			Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
				@Override
				public void onEarnedCurrency(String currencyName, int amount) {
					Log.i(TAG, "onEarnedCurrency "+currencyName+":"+amount);	
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("event", "OnTapjoyEarned");
						jsonObj.put("amount", amount);
						MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		{
			// This plain block runs whether or not the connect succeeded.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("event", "OnTapjoyConnected");
				jsonObj.put("ret", connected ? 1:0);
				MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Before connect, or after a failed connect, these lifecycle forwards do nothing.
	 */
	public static void OnStart(Activity act)
	{
		if(true == m_connected)
		{
			Tapjoy.onActivityStart(act);
		}
	}
	public static void OnStop(Activity act)
	{
		if(true == m_connected)
		{
			Tapjoy.onActivityStop(act);
		}
	}
	
	/**
	 * The call is asynchronous. The result arrives later as OnTapjoyBalance: ret 1 with the
	 * balance, or ret 0 with balance 0 and the error text. When not connected, no event is sent at
	 * all.
	 */
	public static void ReqGetBalance()
	{
		if(true == m_connected)
		{
			Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener(){

				// Both callbacks use this helper so success and failure produce the same JSON
				// shape. The error is "" on success.
				protected void SendEvent(int ret, int balance, String error)
				{
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("event", "OnTapjoyBalance");
						jsonObj.put("ret", ret);
						jsonObj.put("balance", balance);
						jsonObj.put("error", error);
						MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				public void onGetCurrencyBalanceResponse (String currencyName, int balance)
				{
					Log.i(TAG, "getCurrencyBalance returned " + currencyName + ":" + balance);
					SendEvent(1, balance, "");
				}
				
	            public void onGetCurrencyBalanceResponseFailure (String error)
				{
		            Log.i(TAG, "getCurrencyBalance error: " + error);
		            SendEvent(0, 0, error);
				}
			});
		}
	}

	/**
	 * The reply comes as OnTapjoyAward and follows the same ret/balance/error convention as
	 * ReqGetBalance. The balance is the one given in the SDK response.
	 */
	public static void Award(final int amount)
	{
		if(true == m_connected)
		{
			Log.i(TAG, "Award "+amount);
			Tapjoy.awardCurrency(amount, new TJAwardCurrencyListener(){

				protected void SendEvent(int ret, int balance, String error)
				{
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("event", "OnTapjoyAward");
						jsonObj.put("ret", ret);
						jsonObj.put("balance", balance);
						jsonObj.put("error", error);
						MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	        	
	            public void onAwardCurrencyResponse (String currencyName, int balance)
				{
		            Log.i(TAG, "onAwardCurrencyResponse " + currencyName + ": " + balance);
		            SendEvent(1, balance, "");
				}
	            public void onAwardCurrencyResponseFailure (String error)
				{
		            Log.i(TAG, "onAwardCurrencyResponseFailure " + error);
		            SendEvent(0, 0, error);
				}
			});
		}
	}

	/**
	 * Follows the same pattern as Award, sending OnTapjoySpend. For example, Spend(30) yields ret
	 * 1 with the response balance, or ret 0 and balance 0 with the failure text.
	 */
	public static void Spend(final int amount)
	{
		if(true == m_connected)
		{
			Log.i(TAG, "Spend "+amount);
			Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener(){

				protected void SendEvent(int ret, int balance, String error)
				{
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("event", "OnTapjoySpend");
						jsonObj.put("ret", ret);
						jsonObj.put("balance", balance);
						jsonObj.put("error", error);
						MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	        	
	            public void onSpendCurrencyResponse(String currencyName, int balance) {
		            Log.i(TAG, "onSpendCurrencyResponse " + currencyName + ": " + balance);
		            SendEvent(1, balance, "");
	            }
	
	            public void onSpendCurrencyResponseFailure(String error) {
		            Log.i(TAG, "onSpendCurrencyResponseFailure " + error);
		            SendEvent(0, 0, error);
	            }
			});
		}
	}

	/**
	 * Fetches the named placement with a listener that shows it as soon as content is ready.
	 * currencyName and balance are pushed to the placement first, and that result is only logged.
	 * When not connected, OnTapjoyShow with ret 0 is sent at once so the caller still gets an
	 * answer.
	 */
	public static void ShowPlacement(String strName, String currencyName, final int balance)
	{
		if(true == m_connected)
		{
			TJPlacement tpPlacement = Tapjoy.getPlacement(strName, CreatePlacementListener(true));
			tpPlacement.setCurrencyBalance(currencyName, balance,
					new TJSetCurrencyBalanceListener() {

				@Override
				public void onSetCurrencyBalanceFailure(int errorCode, String errorMsg) {
					Log.i(TAG, "onSetCurrencyBalanceFailure " + errorMsg);
				}

				@Override
				public void onSetCurrencyBalanceSuccess() {
					Log.i(TAG, "onSetCurrencyBalanceSuccess");
				}
			});
	    	// Content is requested after the balance is set. The outcome arrives through the
	    	// placement listener, not here.
	    	tpPlacement.requestContent();
		}else{
			SendEventPlacement("OnTapjoyShow",strName,0);
		}
	}
	/**
	 * Without an error text, the error key is still sent, as an empty string.
	 */
	protected static void SendEventPlacement(String strEvent, String strTag, int ret)
	{
		SendEventPlacement(strEvent, strTag, ret, "");
	}
	protected static void SendEventPlacement(String strEvent, String strTag, int ret, String error)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("event", strEvent);
			jsonObj.put("tag", strTag);
			jsonObj.put("ret", ret);
			jsonObj.put("error", error);
			MainActivity.GetThis().m_NativeBridge.SendEvent(jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * readyToShow decides whether onContentReady also displays the content, and ShowPlacement
	 * passes true. Every event sends the placement name under the tag key.
	 */
	protected static TJPlacementListener CreatePlacementListener(final boolean readyToShow)
	{
		return new TJPlacementListener() {
					@Override
					public void onRequestSuccess(TJPlacement placement) {
						Log.i(TAG, "placement content available : "+placement.isContentAvailable());
						// A request can succeed with no content. ret is 1 only when content is
						// available, so ret 0 here comes with an empty error.
						SendEventPlacement("OnTapjoyShow",placement.getName(),placement.isContentAvailable()?1:0);
					}

					@Override
					public void onRequestFailure(TJPlacement placement, TJError error) {
						Log.i(TAG, "onRequestFailure "+error.message);
						SendEventPlacement("OnTapjoyShow",placement.getName(),0,error.message);
					}

					@Override
					public void onContentReady(TJPlacement placement) {
						
						Log.i(TAG, "OnTapjoyReady " + placement.getName());
						SendEventPlacement("OnTapjoyReady",placement.getName(),1);
						// OnTapjoyReady is sent before showContent is called.
						if(true == readyToShow)
						{
	            			placement.showContent();
						}
					}

					@Override
					public void onContentShow(TJPlacement placement) {
						Log.i(TAG, "onContentShow "+placement.getName());
					}

					@Override
					public void onContentDismiss(TJPlacement placement) {
						Log.i(TAG, "OnTapjoyClose "+placement.getName());
						SendEventPlacement("OnTapjoyClose",placement.getName(),1);
	            		// This makes the engine receive an OnTapjoyBalance event after each close.
	            		ReqGetBalance();
					}

					@Override
					public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
						Log.i(TAG, "onPurchaseRequest "+productId);
						// Only the placement name goes to the engine. productId is only logged,
						// and the request object is not used.
						SendEventPlacement("OnTapjoyPurchaseRequest",placement.getName(),1);
					}

					@Override
					public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
						Log.i(TAG, "placement onRewardRequest");
					}

					@Override
					public void onClick(TJPlacement placement) {
						Log.i(TAG, "onClick"+placement.getName());
					}
		};
	}
}
