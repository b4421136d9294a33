package com.engine.platformsystemaos;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial ad slot. m_adFull holds the loaded ad from onAdLoaded until it is shown, dismissed
 * or a load fails.
 */
public class CAdMobFull extends CAdMobBase {

    //----------------------------------------------------------------------------------------------
    private final String TAG = "full";

    private InterstitialAd m_adFull = null;

    public EAdMobType GetType() {
        return EAdMobType.EFull;
    }

    protected void OnInit() {

    }

    protected void OnDestroy() {

        if (null != m_adFull) {
            m_adFull = null;
        }
    }

    protected void OnHide() {

    }

    protected void OnLoad() {
        // A load that is already in flight is not restarted.
        if (true == m_bReqLoad) return;
        try {
            // Clears the previous ad and marks a request in flight before asking for a new one, so
            // the slot reads as not loaded until onAdLoaded fires.
            m_adFull = null;
            m_bReqLoad = true;
            m_bLoaded = false;
            InterstitialAd.load(MainActivity.GetThis()
                    , m_strUnitId
                    , GenRequest()
                    , CreateAdFullLoad());

        } catch (Exception e) {
            Log.e("Full Load", e.getMessage());
        }
    }

    protected void OnShow() {

        try {
            // With no loaded ad the engine still gets OnAdClosed, so it never waits for a close
            // that will not come.
            if (null != m_adFull) {
                m_adFull.show(MainActivity.GetThis());

            } else {

                m_bLoaded = false;

                SendEvent("OnAdClosed", TAG);
            }

        } catch (Exception ex) {
            // A show that throws is reported the same way as a missing ad.
            ex.printStackTrace();

            m_bLoaded = false;

            SendEvent("OnAdClosed", TAG);
        }
    }

    public void OnPause() {

    }

    public void OnResume() {

    }

    protected InterstitialAdLoadCallback CreateAdFullLoad() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                m_adFull = interstitialAd;
                // The show callback is attached before m_bLoaded turns true, so every shown ad has
                // its dismiss and error handlers set.
                m_adFull.setFullScreenContentCallback(CreateAdFullShow());
                m_bLoaded = true;
                m_bReqLoad = false;
                Log.i(TAG, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                m_adFull = null;
                m_bReqLoad = false;
                m_bLoaded = false;
                Log.i(TAG, loadAdError.getMessage());
            }
        };
    }

    protected FullScreenContentCallback CreateAdFullShow() {
        return new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                m_bReqLoad = false;
                m_bLoaded = false;
                m_adFull = null;
                SendEvent("OnAdClosed", TAG);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(TAG, "Ad failed to show.");
                m_bReqLoad = false;
                m_bLoaded = false;
                // A failure to show also reports OnAdClosed, with the error reason as an extra
                // argument.
                SendEvent("OnAdClosed", TAG, getErrorReason(adError.getCode()));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                m_adFull = null;
                SendEvent("OnAdOpened", TAG);
            }
        };
    }
    //----------------------------------------------------------------------------------------------

}
