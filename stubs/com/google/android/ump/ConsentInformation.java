// Stand-in for the UMP consent SDK (not served by any registry): consent information, one per app.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private int m_Status = ConsentStatus.UNKNOWN;
    private boolean m_FormAvailable = false;
    final Context m_App;

    ConsentInformation(Context app) {
        m_App = app;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Answers on the main thread. Only the EEA debug geography requires consent. */
    public void requestConsentInfoUpdate(Activity activity, final ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener success, final OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the UMP SDK, nothing is fetched here: the status comes only from the
                // debug settings, the under-age tag is ignored, and the failure listener is never
                // called.
                boolean inRegion = null != params && null != params.m_DebugSettings && ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA == params.m_DebugSettings.m_Geography;
                if (inRegion) {
                    if (ConsentStatus.OBTAINED != m_Status)
                        m_Status = ConsentStatus.REQUIRED;
                    m_FormAvailable = true;
                } else {
                    m_Status = ConsentStatus.NOT_REQUIRED;
                    m_FormAvailable = false;
                }
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean isConsentFormAvailable() {
        return m_FormAvailable;
    }

    public int getConsentStatus() {
        return m_Status;
    }

    /** Forgets the consent. */
    public void reset() {
        m_Status = ConsentStatus.UNKNOWN;
        m_FormAvailable = false;
    }

    void setObtained() {
        m_Status = ConsentStatus.OBTAINED;
    }
}
