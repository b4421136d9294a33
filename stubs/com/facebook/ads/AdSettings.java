// Stand-in for the Facebook Audience Network SDK (not served by any registry): adding a test device keeps nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) { }
}
