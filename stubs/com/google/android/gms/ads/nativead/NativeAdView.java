// Stand-in for the Google Mobile Ads SDK (not served by any registry): the container a native ad is shown in; keeps its asset views and its ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View m_headline, m_body, m_callToAction, m_icon, m_starRating, m_advertiser;
    private MediaView m_media;
    private NativeAd m_nativeAd = null;

    public NativeAdView(Context context) { super(context); }
    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHeadlineView(View view) { m_headline = view; }
    public void setBodyView(View view) { m_body = view; }
    public void setCallToActionView(View view) { m_callToAction = view; }
    public void setIconView(View view) { m_icon = view; }
    public void setStarRatingView(View view) { m_starRating = view; }
    public void setAdvertiserView(View view) { m_advertiser = view; }
    public void setMediaView(MediaView view) { m_media = view; }
    public void setNativeAd(NativeAd nativeAd) { m_nativeAd = nativeAd; }
    public NativeAd getNativeAd() { return m_nativeAd; }
    public void destroy() { m_nativeAd = null; }
}
