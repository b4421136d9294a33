// Stand-in for the Google Mobile Ads SDK (not served by any registry): a plain View that loads (answering on the main thread), takes its AdSize once, which a load needs, and is destroyed; pause and resume do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String m_adUnitId = "";
    private AdSize m_adSize = null;
    private AdListener m_listener = null;
    private boolean m_destroyed = false;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) { m_adUnitId = adUnitId; }
    public void setAdSize(AdSize adSize) {
        if (null != m_adSize) throw new IllegalStateException("ad size already set");
        m_adSize = adSize;
    }
    public AdSize getAdSize() { return m_adSize; }
    public void setAdListener(AdListener listener) { m_listener = listener; }

    public void loadAd(AdRequest request) {
        if (null == m_adSize) throw new IllegalStateException("ad size not set");
        final LoadAdError error = AdRequest.Check(m_adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (m_destroyed || null == m_listener) return;
                if (null == error) m_listener.onAdLoaded();
                else m_listener.onAdFailedToLoad(error);
            }
        });
    }
    public void pause() { }
    public void resume() { }
    public void destroy() { m_destroyed = true; m_listener = null; }
}
