// Stand-in for the Google Mobile Ads SDK (not served by any registry): initialize answers READY on the main thread; keeps volume and request configuration.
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
    private static volatile float s_volume = 1.0f;
    private static volatile RequestConfiguration s_config = new RequestConfiguration.Builder().build();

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

    public static void setAppVolume(float volume) { s_volume = volume; }
    public static float getAppVolume() { return s_volume; }

    public static void setRequestConfiguration(RequestConfiguration config) { s_config = config; }
    public static RequestConfiguration getRequestConfiguration() { return s_config; }

    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onAdInspectorClosed(null); }
        });
    }
}
