// Stand-in for the Google Mobile Ads SDK (not served by any registry): native ad loader; a non-empty unit id fills with a text-only NativeAd on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String m_adUnitId;
    private final NativeAd.OnNativeAdLoadedListener m_onLoaded;
    private final AdListener m_listener;

    private AdLoader(Builder b) {
        m_adUnitId = b.m_adUnitId;
        m_onLoaded = b.m_onLoaded;
        m_listener = b.m_listener;
    }

    public void loadAd(AdRequest request) {
        // The request and its extras are ignored, so only the unit id decides the outcome; the
        // real SDK fetches an ad over the network.
        final LoadAdError error = AdRequest.Check(m_adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (null != error) {
                    if (null != m_listener) m_listener.onAdFailedToLoad(error);
                    return;
                }
                if (null != m_onLoaded) m_onLoaded.onNativeAdLoaded(new NativeAd("Test ad", "Stand-in native ad", "Open"));
                if (null != m_listener) m_listener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String m_adUnitId;
        private NativeAd.OnNativeAdLoadedListener m_onLoaded = null;
        private AdListener m_listener = null;

        public Builder(Context context, String adUnitId) { m_adUnitId = adUnitId; }
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { m_onLoaded = listener; return this; }
        public Builder withAdListener(AdListener listener) { m_listener = listener; return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
