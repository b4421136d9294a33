/*
 * Starts rewarded, interstitial and banner ad loads, each through a loader object built from the
 * shared AdManager, the request and the inherited field d, with the load itself wrapped in a
 * Runnable handed to l_2.a. Rewarded and interstitial loaders are put into the inherited b under
 * the request key from inside their load listener, while a banner loader is given no listener and
 * is not stored.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import scarads.BannerAdLoader;
import scarads.InterstitialAdLoader;
import scarads.RewardedAdLoader;

import scarrequest.AdLoadListener;
import scarrequest.AdRequest;

import scarsignals.SignalProvider;

import scarstore.AdManager;

import scarunit.AdUnitInfo;

public class ScarAdsAdapter extends k_2 implements f_2 {

	/**
	 * One AdManager per adapter, built from the ad unit id and shared by the signal provider and
	 * every loader this class creates.
	 */
	private AdManager adManager;

    public ScarAdsAdapter(d_2 gameAdapter, String adUnitId) {
        super(gameAdapter);
        adManager = new AdManager(new AdUnitInfo(adUnitId));
        a = new SignalProvider(adManager);
    }

    @Override
    public void d(Context context, AdRequest adRequest, i_2 rewardCallback) {
        final RewardedAdLoader ad = new RewardedAdLoader(context, adManager, adRequest, d, rewardCallback);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
					public void onAdLoaded() {
                        // Storing happens in the callback, not when the load starts, so a request
                        // key gets an entry in b only once onAdLoaded runs.
                        ScarAdsAdapter.this.b.put(adRequest.getKey(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void e(Context context, AdRequest adRequest, h_2 interstitialCallback) {
        final InterstitialAdLoader ad = new InterstitialAdLoader(context, adManager, adRequest, d, interstitialCallback);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
					public void onAdLoaded() {
                        ScarAdsAdapter.this.b.put(adRequest.getKey(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void g(Context context, RelativeLayout bannerView, AdRequest adRequest, int bannerWidth, int bannerHeight, com.unity3d.scar.adapter.common.g_2 listener) {
        final BannerAdLoader ad = new BannerAdLoader(context, bannerView, adManager, adRequest, bannerWidth, bannerHeight, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // With a null listener nothing is put into b for banners; the listener given to
                // the loader's constructor is the only one it receives here.
                ad.loadAd(null);
            }
        });
    }

}
