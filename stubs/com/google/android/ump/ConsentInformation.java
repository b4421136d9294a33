// Stand-in for the UMP consent SDK (not served by any registry): consent information, one per app.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    /** Consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
    private int m_Status = 0;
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

    /** Answers on the main thread. Only debug geography 1 (the region) requires consent. */
    public void requestConsentInfoUpdate(Activity activity, final ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener success, final OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean inRegion = null != params && null != params.m_DebugSettings && 1 == params.m_DebugSettings.m_Geography;
                if (inRegion) {
                    if (3 != m_Status)
                        m_Status = 2;
                    m_FormAvailable = true;
                } else {
                    m_Status = 1;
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
        m_Status = 0;
        m_FormAvailable = false;
    }

    void setObtained() {
        m_Status = 3;
    }
}
