/*
 * Loads one native ad through the AdMob AdLoader, fills an inflated NativeAdView with its assets
 * on Show, and attaches that view to the activity's content, detaching it on Hide and releasing
 * both on Destroy. State is shared through the inherited m_bReqLoad and m_bLoaded flags and
 * m_Handler, the single m_nativeAd and m_adView, and one layout-params object that SetPos and
 * SetSize change and Replace applies while the view is attached. Show does nothing until a load
 * has stored an ad.
 */
package com.engine.platformsystemaos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native unit. The loaded ad is bound to R.layout.ad_unified on Show and placed by SetPos (margins,
 * as given) and SetSize (dp, through ToPixel), like the banner.
 */
public class CAdMobNative extends CAdMobBase {
    /**
     * Label handed to CreateAdListener for this unit's ad listener.
     */
    private final String                         TAG = "native";
    /**
     * Holds only the newest loaded ad; a newer one destroys and replaces it, and Show binds
     * whatever is here.
     */
    private NativeAd                             m_nativeAd = null;
    /**
     * Inflated on the first Show and reused after that; it is attached to the activity only while
     * shown.
     */
    private NativeAdView                         m_adView = null;
    /**
     * SetPos, SetSize and Replace all use this one object, and it is the object passed to
     * addContentView. Changes made before the first Show therefore take effect when the view
     * attaches.
     */
    private FrameLayout.LayoutParams             m_layoutParam = null;

    public CAdMobNative() {
        // Starts as WRAP_CONTENT with zero margins, so an ad that is never placed sizes to its
        // layout at the content frame's top-left corner.
        m_layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }
    public EAdMobType GetType() {
        return EAdMobType.ENative;
    }
    protected void OnInit() {
    }
    protected void OnLoad() {
        // One request at a time. A loaded ad clears the flag, so a later Load fetches a new ad.
        if( true == m_bReqLoad ) {
            return;
        }
        try {
            // The builder takes the activity as context and the unit id held by the base class.
            // The native-ad callback only stores the ad, so a load never shows anything by itself.
            AdLoader adLoader = new AdLoader.Builder(MainActivity.GetThis(), m_strUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // The older ad is destroyed before its reference is dropped, so its
                            // resources are released.
                            if( null != m_nativeAd ) {
                                m_nativeAd.destroy();
                            }
                            m_nativeAd = nativeAd;
                            m_bReqLoad = false;
                        }
                    })
                    .withAdListener(CreateAdListener(TAG))
                    .build();
            // The flags are set before loadAd, so a Load that arrives while the request is in
            // flight returns early, and m_bLoaded reads false until the new ad arrives.
            m_bReqLoad = true;
            m_bLoaded  = false;
            adLoader.loadAd(GenRequest());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or requesting clears the flag, so the next Load can try
            // again.
            m_bReqLoad = false;
        }
    }
    /**
     * Shows nothing until an ad has loaded. A repeated Show rebinds the current ad in place.
     */
    protected void OnShow() {
        if( null == m_nativeAd ) {
            return;
        }
        try {
            // The layout is inflated with no parent, so the view gets its layout params only when
            // addContentView attaches it.
            if( null == m_adView ) {
                m_adView = (NativeAdView) LayoutInflater.from(MainActivity.GetThis()).inflate(R.layout.ad_unified, null);
            }
            // Binding runs on every Show, so an ad that loaded after the last Show replaces the
            // assets on display.
            Bind(m_nativeAd, m_adView);
            // The parent check stops a second Show from adding the same view again, which would
            // throw because a view can have only one parent.
            if( null == m_adView.getParent() ) {
                MainActivity.GetThis().addContentView(m_adView, m_layoutParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only detaches the view. The ad is kept for the next Show.
     */
    protected void OnHide() {
        if( null != m_adView ) {
            // A null parent means the view is already detached, and then there is nothing to
            // remove.
            ViewGroup viewg = (ViewGroup) m_adView.getParent();
            if( null != viewg ) {
                viewg.removeView(m_adView);
            }
        }
    }
    /**
     * The view is detached first, then the view and the ad are released. The next Show needs a
     * fresh Load, because m_nativeAd is then null.
     */
    protected void OnDestroy() {
        OnHide();
        if( null != m_adView ) {
            m_adView.destroy();
            m_adView = null;
        }
        if( null != m_nativeAd ) {
            m_nativeAd.destroy();
            m_nativeAd = null;
        }
        m_bLoaded = false;
    }
    public void OnPause() {
    }
    public void OnResume() {
    }
    /**
     * Engine calls may come from any thread, so the change is applied on the main thread, in order
     * with Show and Hide.
     */
    public void SetPos(final float x, final float y) {
        m_Handler.post(new Runnable() {
            public void run() {
                // The margins are cast with no dp conversion, unlike SetSize, and the cast
                // truncates: x = 10.7 gives a left margin of 10 px.
                m_layoutParam.setMargins((int)x, (int)y, 0, 0);
                Replace();
            }
        });
    }
    /**
     * Runs on the main thread through m_Handler, like SetPos; w and h are in dp.
     */
    public void SetSize(final int w, final int h) {
        m_Handler.post(new Runnable() {
            public void run() {
                // ToPixel rounds to the nearest pixel: at density 1.5, w = 300 gives 300 * 1.5 +
                // 0.5 = 450.5, cast to 450.
                m_layoutParam.width  = CJavaUtil.ToPixel(w);
                m_layoutParam.height = CJavaUtil.ToPixel(h);
                Replace();
            }
        });
    }
    /**
     * Only an attached view is updated here. A detached view picks up the changed params when Show
     * attaches it through addContentView.
     */
    protected void Replace() {
        if( null != m_adView && null != m_adView.getParent() ) {
            m_adView.setLayoutParams(m_layoutParam);
        }
    }
    /**
     * A missing asset hides its view.
     */
    protected void Bind(NativeAd ad, NativeAdView adView) {
        // Each asset view is filled and then registered with the NativeAdView, so the ad knows
        // which view shows which asset.
        TextView headline = adView.findViewById(R.id.ad_headline);
        SetText(headline, ad.getHeadline());
        adView.setHeadlineView(headline);

        TextView body = adView.findViewById(R.id.ad_body);
        SetText(body, ad.getBody());
        adView.setBodyView(body);

        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        SetText(callToAction, ad.getCallToAction());
        adView.setCallToActionView(callToAction);

        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        SetText(advertiser, ad.getAdvertiser());
        adView.setAdvertiserView(advertiser);

        // The icon and the star rating may be absent, and then they are hidden. A later ad that
        // has them shows them again, because the view is reused.
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        if( null == ad.getIcon() ) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(ad.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        adView.setIconView(icon);

        RatingBar stars = adView.findViewById(R.id.ad_stars);
        if( null == ad.getStarRating() ) {
            stars.setVisibility(View.GONE);
        } else {
            stars.setRating(ad.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }
        adView.setStarRatingView(stars);

        MediaView media = adView.findViewById(R.id.ad_media);
        media.setMediaContent(ad.getMediaContent());
        adView.setMediaView(media);

        // Registers the bound views with the ad; set last, after every asset view.
        adView.setNativeAd(ad);
    }
    /**
     * Setting VISIBLE explicitly undoes a GONE that an earlier ad left on the reused view.
     */
    private void SetText(TextView view, String text) {
        if( null == text ) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
