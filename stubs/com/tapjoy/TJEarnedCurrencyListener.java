// Stand-in for the Tapjoy SDK (not served by any registry): earned-currency notice.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
