// Stand-in for the Google Mobile Ads SDK (not served by any registry): load callback of full-screen ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}

    /** The stand-in's answer to a load, on the main thread: the ad, or AdRequest.Check's error. */
    public static <T> void Answer(String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        final LoadAdError error = AdRequest.Check(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (null == error) callback.onAdLoaded(ad);
                else callback.onAdFailedToLoad(error);
            }
        });
    }
}
