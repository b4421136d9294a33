// Stand-in for the Tapjoy SDK (not served by any registry): award result.
package com.tapjoy;

public interface TJAwardCurrencyListener {
	void onAwardCurrencyResponse(String currencyName, int balance);
	void onAwardCurrencyResponseFailure(String error);
}
