/*
 * Wraps one rewarded video ad unit for the native side: OnLoad requests an ad, the load callback
 * stores it and installs the show callback, and OnShow plays it with a reward listener. Three
 * pieces of state are shared by these callbacks: m_adVideo holds the ready ad, m_bLoaded says it
 * can be shown, and m_bReqLoad blocks a second request while one is pending. Each outcome is sent
 * as a named event tagged "video": OnAdLoaded, FailedToLoad, OnAdOpened, OnAdRewarded or
 * OnAdClosed. Dismissal clears all three, so the next OnLoad can request a fresh ad.
 */
package com.engine.platformsystemaos;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class CAdMobVideo extends CAdMobBase {

    //----------------------------------------------------------------------------------------------
    private final String TAG = "video";
    private RewardedAd m_adVideo = null;

    public EAdMobType GetType() {
        return EAdMobType.EVideo;
    }

    protected void OnInit() {

    }

    protected void OnDestroy() {

        m_adVideo = null;
    }

    protected void OnHide() {

    }

    protected void OnLoad() {
        // Only one request runs at a time, so a call made while the previous load is pending is
        // dropped.
        if( true == m_bReqLoad ) return;
        try {
            // An empty unit id skips loading and leaves the flags untouched; a null id throws
            // here, and the outer catch clears m_bReqLoad.
            if (false == m_strUnitId.isEmpty()) {
                try {
                    RewardedAd.load(MainActivity.GetThis()
                            , m_strUnitId
                            , GenRequest()
                            , CreateAdVideoLoad());

                    // The flags are set only after load returns without throwing, so a failed call
                    // does not leave the slot blocked.
                    m_bReqLoad = true;
                    m_bLoaded = false;

                } catch (Exception e) {
                    e.printStackTrace();

                    m_adVideo = null;
                }
            }

        } catch (Exception e) {
            Log.e("Video Load", e.getMessage());
            m_bReqLoad = false;
        }
    }

    protected void OnShow() {

        try {
            // With no ad ready, OnAdClosed is sent at once, so the listener gets the same close
            // event it would after a real showing.
            if (null != m_adVideo) {
                m_adVideo.show(MainActivity.GetThis(), CreateAdVideoEarn());

            } else {
                m_bLoaded = false;

                SendEvent("OnAdClosed", TAG);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            m_bLoaded = false;

            SendEvent("OnAdClosed", TAG);
        }
    }

    public void OnPause() {

    }

    public void OnResume() {

    }

    protected OnUserEarnedRewardListener CreateAdVideoEarn() {
        return new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Passes the reward type and amount through to the native side.
                SendEvent("OnAdRewarded", TAG, rewardItem.getType(), rewardItem.getAmount());
            }
        };
    }

    protected RewardedAdLoadCallback CreateAdVideoLoad() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                m_adVideo = rewardedAd;
                // The show callback is attached before the slot reports loaded, so every ad that
                // OnShow plays already reports dismissal and show failures.
                m_adVideo.setFullScreenContentCallback(CreateAdVideoShow());
                m_bReqLoad = false;
                m_bLoaded = true;
                SendEvent("OnAdLoaded", TAG);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                m_adVideo = null;
                m_bLoaded = false;
                m_bReqLoad = false;
                // The error code is turned into a reason by getErrorReason before it is sent.
                SendEvent("FailedToLoad", TAG, getErrorReason(loadAdError.getCode()));
            }
        };
    }

    protected FullScreenContentCallback CreateAdVideoShow() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                m_bReqLoad = false;
                m_bLoaded = false;
                m_adVideo = null;
                SendEvent("OnAdClosed", TAG);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(TAG, "Ad failed to show.");
                m_bReqLoad = false;
                m_bLoaded = false;
                // Unlike a normal dismissal, the close event here also carries the failure reason.
                SendEvent("OnAdClosed", TAG, getErrorReason(adError.getCode()));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                SendEvent("OnAdOpened", TAG);
            }
        };
    }
    //----------------------------------------------------------------------------------------------
}
