// Stand-in for the Tapjoy SDK (not served by any registry): a placement's action request (only passed through).
package com.tapjoy;

public interface TJActionRequest {
}
