// Stand-in for the AdColony SDK (not served by any registry): app options; the setters are chained and keep nothing.
package com.adcolony.sdk;

public class g_2 {
    public g_2 s(String key, boolean value) { return this; }
    public g_2 r(String key, String value) { return this; }
}
