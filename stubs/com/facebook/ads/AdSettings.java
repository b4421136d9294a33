// Stand-in for the Facebook Audience Network SDK (not served by any registry): keeps the test device ids.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> s_testDevices = new ArrayList<>();

    public static synchronized void addTestDevice(String deviceIdHash) {
        if (!s_testDevices.contains(deviceIdHash)) s_testDevices.add(deviceIdHash);
    }
    public static synchronized List<String> getTestDevices() { return new ArrayList<>(s_testDevices); }
}
