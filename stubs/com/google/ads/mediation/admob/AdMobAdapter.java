// Stand-in for the Google Mobile Ads SDK (not served by any registry): the AdMob adapter class, used as a network extras key.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
