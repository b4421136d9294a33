// Stand-in for the Tapjoy SDK (not served by any registry): balance query result.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
	void onGetCurrencyBalanceResponse(String currencyName, int balance);
	void onGetCurrencyBalanceResponseFailure(String error);
}
