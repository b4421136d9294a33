/*
 * Routes the game's ad calls to one ad object per unit key, such as "banner", "full", "video" or
 * "native". Init parses the JSON config, builds a main-looper handler, queues SDK start-up on it
 * and creates a CAdMobBase subclass for each known key in "units". The SDK starts on a worker
 * thread, and its callback sets m_Initialized and reports OnAdInitialized to the native side. Load
 * and Show are dropped until that flag is set, while Hide, IsLoaded and the position and size
 * setters act on whatever objects exist. GDPR changes go through the same handler, so the ad
 * objects and the mediation SDKs are updated on the main thread.
 */
package com.engine.platformsystemaos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.TJStatus;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CAdMob {
    /**
     * Sent as their ordinal, so EHM_INIT is 0 and EHM_SET_GDPR is 1.
     */
    protected enum EHandlerMsg {
        EHM_INIT,
        EHM_SET_GDPR,
    };
    /**
     * Ad objects by unit key, filled by Init and emptied by OnDestroy, and shared by every static
     * and instance method here.
     */
    protected static HashMap<String, CAdMobBase> m_mapAd = new HashMap<String, CAdMobBase>();
    /**
     * Config kept from Init; OnSetGdpr reads its "mediations" object.
     */
    protected static JSONObject               	 m_info = null;
    /**
     * Null until Init runs, so SetGdpr called before Init fails.
     */
    protected static Handler                     m_Handler = null;
    /**
     * Set inside the SDK init callback; it gates Load and Show.
     */
    protected static boolean                     m_Initialized = false;
    public static boolean                        TestInspector = false;
    /**
     * When true, the init callback registers this device as a test device with AdMob and the
     * Facebook SDK, and OnSetGdpr adds another Facebook test device.
     */
    public static boolean                        TestAdmob     = false;


    /**
     * Matches the key exactly and queues a hide on that unit's own handler; unknown units are
     * ignored, and the call works even before SDK init.
     */
    static public void Hide(String strUnit) {
        Iterator<String> it = m_mapAd.keySet().iterator();
        while(it.hasNext()){
            String strKey = it.next();
            if( strKey.compareTo(strUnit)==0 ) {
                CAdMobBase ad = m_mapAd.get(strKey);
                ad.Hide();
                break;
            }
        }
    }
    /**
     * Expects JSON such as {"units":{"banner":{...},"video":{...}}}, which yields a CAdMobBanner
     * and a CAdMobVideoPool. EHM_INIT is queued before the ad objects post their own EBHM_INIT
     * messages to the same main looper, so SDK start-up begins first. Any exception, such as a
     * missing "units" or a unit value that is not an object, ends the loop, so later units are not
     * created.
     */
    static public void Init(String strInfo) {
        try {
            m_info = new JSONObject(strInfo);
            InitHandler();

            m_Handler.sendMessage(m_Handler.obtainMessage(EHandlerMsg.EHM_INIT.ordinal(), 0, 0));

            JSONObject units = m_info.getJSONObject("units");
            Iterator<String> ads = units.keys();
            while( true == ads.hasNext() ) {
                CAdMobBase adBase = null;
                String strKey = ads.next();

                if(strKey.compareTo("banner")==0) {
                    adBase = new CAdMobBanner();
                } else if(strKey.compareTo("full")==0) {
                    adBase = new CAdMobFull();
                } else if(strKey.compareTo("video")==0) {
                    adBase = new CAdMobVideoPool();
                } else if(strKey.compareTo("native")==0) {
                    adBase = new CAdMobNative();
                } else {
                    // An unknown key is only logged; the other units are still built.
                    Log.e("admob","ad type unknown!");
                    continue;
                }

                // The unit's Init reads "id" and posts EBHM_INIT.
                adBase.Init(m_info, units.getJSONObject(strKey));
                m_mapAd.put(strKey, adBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * OnInit and OnSetGdpr are dispatched here; the GDPR flags arrive packed in arg1 and arg2,
     * with 1 for true and 0 for false.
     */
    protected static void InitHandler() {
        // use main-ui thread
        Log.d("CAdmob", "CAdmob::InitHandler Begin");
        m_Handler = new Handler(MainActivity.GetThis().getMainLooper()) {
            public void handleMessage(Message msg) {
                if (EHandlerMsg.EHM_INIT.ordinal() == msg.what) {
                    OnInit();
                } else if (EHandlerMsg.EHM_SET_GDPR.ordinal() == msg.what) {
                    OnSetGdpr(0 != msg.arg1, 0 != msg.arg2);
                }
            }
        };

        Log.d("CAdmob", "CAdmob::InitHandler End");
    }
    protected static void InitMediation() {
    }
    /**
     * Returns false for units not in the map; otherwise it returns the unit's m_bLoaded, which its
     * listener sets on load and clears on close or failure.
     */
    static public boolean IsLoaded(String strUnit) {
        Iterator<String> it = m_mapAd.keySet().iterator();
        while(it.hasNext()){
            String strKey = it.next();
            if( strKey.compareTo(strUnit)==0 ) {
                CAdMobBase ad = m_mapAd.get(strKey);
                return ad.IsLoaded();
            }
        }
        return false;
    }
    /**
     * Dropped silently until the SDK init callback sets m_Initialized, which it does just before
     * the OnAdInitialized event.
     */
    static public void Load(String strUnit) {
        if( false == m_Initialized ) {
            return;
        }

        Iterator<String> it = m_mapAd.keySet().iterator();
        while (it.hasNext()) {
            String strKey = it.next();
            if (strKey.compareTo(strUnit) == 0) {
                CAdMobBase ad = m_mapAd.get(strKey);
                ad.Load();
                break;
            }
        }
    }
    /**
     * Called on the main thread from EHM_INIT, but it moves MobileAds.initialize onto a new worker
     * thread. setAppVolume and InitMediation run right after the initialize call, without waiting
     * for its callback.
     */
    protected static void OnInit() {
        Thread thread = new Thread(new Runnable() {
			public void run() {
                try {
                    MobileAds.initialize(MainActivity.GetThis(), (InitializationStatus initializationStatus) -> {
                        if (true == TestAdmob) {
                            List<String> testDeviceIds = Arrays.asList(CAdmobDeviceId.GetId());
                            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                            MobileAds.setRequestConfiguration(configuration);

                            AdSettings.addTestDevice(CAdmobDeviceId.GetId());
                        }

                        // Adapter states are only logged; a NOT_READY adapter does not stop
                        // m_Initialized from being set.
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                            String adapterClass = entry.getKey();
                            AdapterStatus status = entry.getValue();

                            switch (status.getInitializationState()) {
                                case READY:
                                    // The adapter was initialized successfully.
                                    Log.d("CAdMob", "Adapter: " + adapterClass + " is initialized.");
                                    break;

                                case NOT_READY:
                                    // The adapter was not initialized successfully.
                                    Log.d("CAdMob", "Adapter: " + adapterClass + " failed to initialize.");
                                    break;
                            }
                        }

                        // Set before the native side hears that init finished, so a Load or Show
                        // that it makes in answer goes through.
                        m_Initialized = true;

                        // Tells the native side init finished.
                        try {
                            JSONObject event = new JSONObject();
                            event.put("event", "OnAdInitialized");
                            ;

                            CNativeBridge.SendEvent(event.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
						
						// trace inspector
						if( true == TestInspector ) {
							m_Handler.post(new Runnable() {
								public void run() {
						            MobileAds.openAdInspector(MainActivity.GetThis(), new OnAdInspectorClosedListener(){
						                public void onAdInspectorClosed(AdInspectorError error) {
						                    if (error != null) {
						                        Log.e("CAdmob", error.getMessage());
						                    }
						                }
						            });
								}
							});
						}
                    });
                    MobileAds.setAppVolume(0.5f);

                    InitMediation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				return;
			}
        });
        thread.start();
    }
    /**
     * Each ad object only stores the flags, which take effect in its next GenRequest; requests
     * already sent keep the old values. Unity Ads is updated only when bLocation is true and
     * "mediations" has a non-null "unityads" entry, and Tapjoy only when bLocation is true. A
     * missing "mediations" object throws, and the catch skips both SDK updates.
     */
    static public void OnSetGdpr(boolean bLocation, boolean bStatus) {
        for(String unit : m_mapAd.keySet())
        {
            CAdMobBase ad = m_mapAd.get(unit);
            ad.SetGdpr(bLocation, bStatus);
        }

        try {
            JSONObject mediations = m_info.getJSONObject("mediations");
            if( !mediations.isNull("facebook") && true == TestAdmob ) {
                AdSettings.addTestDevice("584c8dd8-dba4-4698-890f-cd03a26a2211");
            }
            if( true == bLocation ) {
                if( !mediations.isNull("unityads") ) {
                    MetaData gdprMetaData = new MetaData(MainActivity.GetThis());
                    gdprMetaData.set("gdpr.consent", bStatus);
                    gdprMetaData.commit();
                }

                // tapjoy
                TJPrivacyPolicy privacyPolicy = Tapjoy.getPrivacyPolicy();
                privacyPolicy.setSubjectToGDPR(bLocation ? TJStatus.TRUE : TJStatus.FALSE);
				privacyPolicy.setUserConsent(bStatus ? TJStatus.TRUE : TJStatus.FALSE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static public void SetGdpr(boolean bLocation, boolean bStatus) {
        // For example, SetGdpr(true, false) posts what 1 with arg1 1 and arg2 0.
        m_Handler.sendMessage(m_Handler.obtainMessage(EHandlerMsg.EHM_SET_GDPR.ordinal(), bLocation?1:0, bStatus?1:0));
    }
    static public void SetPosBanner(float x, float y) {
        // The cast holds because Init stores only a CAdMobBanner under "banner"; without a banner
        // unit, nothing happens.
        if( true == m_mapAd.containsKey("banner") ) {
            CAdMobBanner ad = (CAdMobBanner)m_mapAd.get("banner");
            ad.SetPos(x, y);
        }
    }
    static public void SetPosNative(float x, float y) {
        if( true == m_mapAd.containsKey("native") ) {
            CAdMobNative ad = (CAdMobNative)m_mapAd.get("native");
            ad.SetPos(x, y);
        }
    }
    static public void SetSizeNative(float w, float h) {
        if( true == m_mapAd.containsKey("native") ) {
            CAdMobNative ad = (CAdMobNative)m_mapAd.get("native");
            // Fractions are truncated, so 120.7 becomes 120.
            ad.SetSize((int)w, (int)h);
        }
    }
    static public void Show(String strUnit) {
        if( false == m_Initialized ) {
            return;
        }
        Iterator<String> it = m_mapAd.keySet().iterator();
        while(it.hasNext()){
            String strKey = it.next();
            if( strKey.compareTo(strUnit)==0 ) {
                CAdMobBase ad = m_mapAd.get(strKey);
                ad.Show();
                break;
            }
        }
    }

    /**
     * Destroy only queues EBHM_DESTROY on each unit's handler, while the map is cleared at once.
     * Later calls by unit name therefore find nothing, even before the ad views are released.
     */
    public void OnDestroy() {
        for(String strType : m_mapAd.keySet()) {
            CAdMobBase ad = m_mapAd.get(strType);
            ad.Destroy();
        }
        m_mapAd.clear();
    }
    /**
     * Pause and resume are forwarded directly rather than through the units' handlers, so they run
     * on the caller's thread.
     */
    public void OnPause() {
        for(String strType : m_mapAd.keySet()) {
            CAdMobBase ad = m_mapAd.get(strType);
            ad.OnPause();
        }
    }
    public void OnResume(){
        for(String strType : m_mapAd.keySet()) {
            CAdMobBase ad = m_mapAd.get(strType);
            ad.OnResume();
        }
    }

}
