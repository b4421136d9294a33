// Stand-in for the Google Mobile Ads SDK (not served by any registry): interstitial; load answers on the main thread, show runs shown then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdLoadCallback;

public class InterstitialAd {
    private FullScreenContentCallback m_callback = null;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        AdLoadCallback.Answer(adUnitId, callback, new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { m_callback = callback; }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = m_callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (null == callback) return;
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
