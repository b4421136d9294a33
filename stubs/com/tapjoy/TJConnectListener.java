// Stand-in for the Tapjoy SDK (not served by any registry): the connect result.
package com.tapjoy;

public interface TJConnectListener {
	void onConnectSuccess();
	void onConnectFailure(int code, String reason);
}
