// Stand-in for the AdColony mediation adapter (not served by any registry): hands out the one app options object.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.g_2;

public class AdColonyMediationAdapter {
    private static final g_2 s_appOptions = new g_2();

    public static g_2 getAppOptions() { return s_appOptions; }
}
