// Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad's assets (text assets only; no icon, rating, advertiser or media).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
    public interface Image {
        Drawable getDrawable();
    }

    private final String m_headline;
    private final String m_body;
    private final String m_callToAction;

    public NativeAd(String headline, String body, String callToAction) {
        m_headline = headline;
        m_body = body;
        m_callToAction = callToAction;
    }
    public String getHeadline() { return m_headline; }
    public String getBody() { return m_body; }
    public String getCallToAction() { return m_callToAction; }
    public Image getIcon() { return null; }
    public Double getStarRating() { return null; }
    public String getAdvertiser() { return null; }
    public MediaContent getMediaContent() { return null; }
    public void destroy() {}
}
