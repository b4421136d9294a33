// Stand-in for the AdColony mediation adapter (not served by any registry): the extras bundle builder, keeping its two flags.
package com.google.ads.mediation.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
    private static boolean s_ShowPrePopup = false;
    private static boolean s_ShowPostPopup = false;

    public static void setShowPrePopup(boolean show) { s_ShowPrePopup = show; }
    public static void setShowPostPopup(boolean show) { s_ShowPostPopup = show; }

    public static Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_pre_popup", s_ShowPrePopup);
        bundle.putBoolean("show_post_popup", s_ShowPostPopup);
        return bundle;
    }
}
