// Stand-in for the Google Mobile Ads SDK (not served by any registry): rewarded ad; load answers on the main thread, show runs shown, reward ("reward", 1), dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback m_callback = null;

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        AdLoadCallback.Answer(adUnitId, callback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { m_callback = callback; }

    /**
     * Unlike the Mobile Ads SDK, which shows the ad in the given activity and grants the reward
     * only once the user has earned it, this stub ignores the activity and shows nothing.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        final FullScreenContentCallback callback = m_callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (null != callback) callback.onAdShowedFullScreenContent();
                listener.onUserEarnedReward(new RewardItem() {
                    public String getType() { return "reward"; }
                    public int getAmount() { return 1; }
                });
                if (null != callback) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
