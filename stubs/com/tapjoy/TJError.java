// Stand-in for the Tapjoy SDK (not served by any registry): an error with a code and a message.
package com.tapjoy;

public class TJError {
	public final int code;
	public final String message;

	public TJError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
