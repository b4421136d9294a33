// Stand-in for the AdColony mediation adapter (not served by any registry): hands out the one app options object.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter {
    private static final AdColonyAppOptions s_appOptions = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() { return s_appOptions; }
}
