// Stand-in for the Tapjoy SDK (not served by any registry): a yes/no privacy status.
package com.tapjoy;

public enum TJStatus { TRUE, FALSE }
