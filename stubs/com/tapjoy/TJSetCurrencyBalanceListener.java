// Stand-in for the Tapjoy SDK (not served by any registry): a placement's set-balance result.
package com.tapjoy;

public interface TJSetCurrencyBalanceListener {
	void onSetCurrencyBalanceSuccess();
	void onSetCurrencyBalanceFailure(int errorCode, String errorMsg);
}
