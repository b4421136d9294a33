// Stand-in for the Tapjoy SDK (not served by any registry): connect, an in-memory currency, placements and the privacy policy.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
	static Activity s_activity = null;
	/**
	 * Starts at zero and is never sent anywhere, unlike Tapjoy, which keeps the balance on its
	 * servers.
	 */
	static int s_balance = 0;
	static TJEarnedCurrencyListener s_earnedListener = null;
	static final TJPrivacyPolicy s_privacyPolicy = new TJPrivacyPolicy();

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Ignored here, unlike Tapjoy, where it turns on debug logging.
	 */
	public static void setDebugEnabled(boolean enable) { }

	public static void connect(Context context, String sdkKey, Hashtable flags, final TJConnectListener listener) {
		final boolean ok = sdkKey != null && sdkKey.length() > 0;
		post(new Runnable() {
			public void run() {
				if (ok) listener.onConnectSuccess();
				else listener.onConnectFailure(1, "SDK key is empty");
			}
		});
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) { s_earnedListener = listener; }
	public static void onActivityStart(Activity activity) { s_activity = activity; }
	public static void onActivityStop(Activity activity) { if (s_activity == activity) s_activity = null; }

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
		final int balance = s_balance;
		post(new Runnable() {
			public void run() { listener.onGetCurrencyBalanceResponse("currency", balance); }
		});
	}

	public static void awardCurrency(int amount, final TJAwardCurrencyListener listener) {
		s_balance += amount;
		final int balance = s_balance;
		post(new Runnable() {
			public void run() { listener.onAwardCurrencyResponse("currency", balance); }
		});
	}

	public static void spendCurrency(int amount, final TJSpendCurrencyListener listener) {
		final boolean ok = amount <= s_balance;
		if (ok) s_balance -= amount;
		final int balance = s_balance;
		post(new Runnable() {
			public void run() {
				if (ok) listener.onSpendCurrencyResponse("currency", balance);
				else listener.onSpendCurrencyResponseFailure("Balance too low");
			}
		});
	}

	public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
		return new TJPlacement(name, listener);
	}

	public static TJPrivacyPolicy getPrivacyPolicy() { return s_privacyPolicy; }
}
