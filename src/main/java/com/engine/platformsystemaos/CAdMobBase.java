/*
 * Base for each ad unit object. It owns a handler on the main looper and turns Init, Load, Show,
 * Hide and Destroy into messages, which handleMessage passes to the subclass's On* hooks on the UI
 * thread. It holds the state those hooks share: the unit id and config, the m_bReqLoad and
 * m_bLoaded flags, and the GDPR flags. CreateAdListener keeps the flags in step with SDK callbacks
 * and reports each one as JSON, and GenRequest builds every request with the non-personalized flag
 * and optional AdColony extras.
 */
package com.engine.platformsystemaos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.ads.mediation.adcolony.AdColonyBundleBuilder;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.jirbo.adcolony.AdColonyAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CAdMobBase implements Handler.Callback {

    /**
     * Lets subclass message enums expose an int code; subclasses add EBHM_MAX to their own values
     * so their codes start at 1000.
     */
    protected interface IHandlerMsg {
        int Val();
    }
    protected enum EAdMobType {
        EBanner,
        EFull,
        EVideo,
        ENative,
        EMax,
    }
    protected enum EBaseHanlderMsg implements IHandlerMsg {
        EBHM_INIT(0),
        EBHM_LOAD(1),
        EBHM_SHOW(2),
        EBHM_HIDE(3),
        EBHM_DESTROY(4),

        EBHM_MAX(1000);

        private final int m_val;
        EBaseHanlderMsg(int val) {m_val = val;}
        public int Val() {return m_val;}
    }

    abstract public EAdMobType GetType();
    abstract protected void OnInit();
    abstract protected void OnLoad();
    abstract protected void OnShow();
    abstract protected void OnHide();
    abstract protected void OnDestroy();
    abstract public void OnPause();
    abstract public void OnResume();
    /**
     * Created in the constructor, so MainActivity must exist before any ad object is made.
     */
    protected Handler m_Handler = null;
    /**
     * True while a request is out and after a success; the listener clears it on close or failure.
     */
    protected boolean m_bReqLoad = false;
    /**
     * Set by onAdLoaded and cleared on close or failure, and also by subclasses when a request
     * starts.
     */
    protected boolean m_bLoaded = false;
    /**
     * Stays empty when the unit has no "id", and subclasses then skip building their view.
     */
    protected String m_strUnitId = "";
    protected JSONObject m_info = null;
    protected JSONObject m_unit = null;


    /**
     * Whether GDPR applies and whether the user consented; both are read only when a request is
     * built.
     */
    protected boolean m_bGdprLocation = false;
    protected boolean m_bGdprStatus = false;

    public CAdMobBase() {
        // init handler
        m_Handler = new Handler(MainActivity.GetThis().getMainLooper(), this);
    }

    /**
     * Copies the GDPR flags into the AdColony app options, with consent as "1" or "0", and turns
     * off its pre- and post-popups before adding its extras bundle.
     */
    protected void AddMediationAdcolony(AdRequest.Builder builder) {
        com.adcolony.sdk.AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        appOptions.setPrivacyFrameworkRequired("GDPR", m_bGdprLocation);
        appOptions.setPrivacyConsentString("GDPR", true == m_bGdprStatus ? "1" : "0");

        AdColonyBundleBuilder.setShowPrePopup(false);
        AdColonyBundleBuilder.setShowPostPopup(false);
        builder.addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build());
    }
    /**
     * strTag names the unit in every event. The callbacks write the enclosing object's flags, and
     * onAdLoaded leaves m_bReqLoad set.
     */
    protected AdListener CreateAdListener(final String strTag) {
        return new AdListener() {
            public void onAdClosed() {
                m_bReqLoad = false;
                m_bLoaded  = false;
                SendEvent("OnAdClosed", strTag);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                m_bReqLoad = false;
                m_bLoaded  = false;
                SendEvent("FailedToLoad",strTag, CAdMobBase.this.getErrorReason(loadAdError.getCode()));
            }
            @Override
            public void onAdLoaded() {
                m_bLoaded = true;
                SendEvent("OnAdLoaded",strTag);
            }
            @Override
            public void onAdOpened() {
                // shown
                SendEvent("OnAdOpened",strTag);
            }
        };
    }

    /**
     * Destroy, Hide, Load and Show only post messages, so the work happens later on the main
     * thread and the caller never waits.
     */
    protected void Destroy() {
        m_Handler.sendEmptyMessage(EBaseHanlderMsg.EBHM_DESTROY.Val());
    }
    /**
     * The AdMob extras bundle is always added, even when empty. With location true and consent
     * false, it gets npa "1"; with consent true, or location false, nothing is added. AdColony
     * errors are caught, so the request is still built.
     */
    protected AdRequest GenRequest() {
        // npa means 'not-personalized-ads'
        Bundle extras = new Bundle();
        if( true == m_bGdprLocation && false == m_bGdprStatus ) {
            extras.putString("npa", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        if( true == IsMediation("adcolony") ) {
            try {
                AddMediationAdcolony(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return builder.build();
    }

    protected void Hide() {
        m_Handler.sendEmptyMessage(EBaseHanlderMsg.EBHM_HIDE.Val());
    }
    /**
     * Stores the config before posting EBHM_INIT, so OnInit sees the unit id.
     */
    protected void Init(JSONObject info, JSONObject unit) {
        m_unit = unit;
        m_info = info;

        try {
            if( !unit.isNull("id") ) {
                m_strUnitId = unit.getString("id");
            } else {
                Log.e("admob","ad id is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_Handler.sendEmptyMessage(EBaseHanlderMsg.EBHM_INIT.Val());
    }
    public boolean IsLoaded() { return m_bLoaded; }
    /**
     * Looks for an exact match in the unit's "mediations" array; a missing array throws, is caught
     * and counts as false.
     */
    protected boolean IsMediation(String strMediation) {
        if( null != m_unit ) {
            try {
                JSONArray mediations = m_unit.getJSONArray("mediations");
                for (int i = 0 ; i < mediations.length() ; ++i) {
                    if (mediations.getString(i).compareTo(strMediation) == 0) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    protected void Load() {
        m_Handler.sendEmptyMessage(EBaseHanlderMsg.EBHM_LOAD.Val());
    }
    /**
     * Each event reaches the native side as one JSON string carrying "event" and "tag".
     */
    protected void SendEvent(String strEvent, String strTag) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", strEvent);
            event.put("tag", strTag);

            CNativeBridge.SendEvent(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The detail is stored under "code"; the failure callback passes the text from getErrorReason
     * here.
     */
    protected void SendEvent(String strEvent, String strTag, String strDetail) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", strEvent);
            event.put("tag", strTag);
            event.put("code", strDetail);

            CNativeBridge.SendEvent(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Form with a "type" string and an integer "amount".
     */
    protected void SendEvent(String strEvent, String strTag, String strType, int nAmount) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", strEvent);
            event.put("tag", strTag);
            event.put("type", strType);
            event.put("amount", nAmount);

            CNativeBridge.SendEvent(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the flags; they affect the next GenRequest, not a request already sent.
     */
    public void SetGdpr(boolean bLocation, boolean bStatus) {
        m_bGdprLocation = bLocation;
        m_bGdprStatus = bStatus;
    }
    protected void Show() { m_Handler.sendEmptyMessage(EBaseHanlderMsg.EBHM_SHOW.Val()); }

    /**
     * Elements that fail getString are logged and left out, so the result may be shorter than the
     * input.
     */
    protected String[] ToStrArray(JSONArray jsonArray){
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try { list.add(jsonArray.getString(i)); } catch (JSONException e) { e.printStackTrace(); }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Any code other than the four listed maps to the default text.
     */
    protected String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
            default:
                errorReason = "Unkown error";
                break;

        }
        return errorReason;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if( EBaseHanlderMsg.EBHM_INIT.Val() == msg.what ) {
            OnInit();
        } else if( EBaseHanlderMsg.EBHM_DESTROY.Val() == msg.what ) {
            OnDestroy();
        } else if (EBaseHanlderMsg.EBHM_LOAD.Val() == msg.what) {
            OnLoad();
        } else if (EBaseHanlderMsg.EBHM_SHOW.Val() == msg.what) {
            OnShow();
        } else if (EBaseHanlderMsg.EBHM_HIDE.Val() == msg.what) {
            OnHide();
        }
        return true;
    }
}
