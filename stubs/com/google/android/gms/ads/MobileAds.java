// Stand-in for the Google Mobile Ads SDK (not served by any registry): initialize answers READY on the main thread, the ad inspector closes at once; volume and request configuration are not kept.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> adapters = Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    public Map<String, AdapterStatus> getAdapterStatusMap() { return adapters; }
                });
            }
        });
    }

    public static void setAppVolume(float volume) { }

    public static void setRequestConfiguration(RequestConfiguration config) { }

    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onAdInspectorClosed(null); }
        });
    }
}
