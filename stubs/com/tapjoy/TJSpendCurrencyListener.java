// Stand-in for the Tapjoy SDK (not served by any registry): spend result.
package com.tapjoy;

public interface TJSpendCurrencyListener {
	void onSpendCurrencyResponse(String currencyName, int balance);
	void onSpendCurrencyResponseFailure(String error);
}
