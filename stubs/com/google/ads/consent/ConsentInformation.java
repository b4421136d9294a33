// Stand-in for the older Google consent SDK (not served by any registry): consent information, one per app.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation ms_Instance = null;

    private final Context m_App;
    private ConsentStatus m_Status = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context app) {
        m_App = app;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (null == ms_Instance || ms_Instance.m_App != app)
            ms_Instance = new ConsentInformation(app);
        return ms_Instance;
    }

    /** With no server to ask, the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** Fails for a missing or empty publisher id; otherwise answers with the stored status on the main thread. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        boolean valid = null != publisherIds && publisherIds.length > 0;
        if (valid) {
            for (String id : publisherIds) {
                if (null == id || id.isEmpty())
                    valid = false;
            }
        }
        final boolean ok = valid;
        final ConsentStatus status = m_Status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok)
                    listener.onConsentInfoUpdated(status);
                else
                    listener.onFailedToUpdateConsentInfo("No publisher id given");
            }
        });
    }

    void setConsentStatus(ConsentStatus status) {
        m_Status = status;
    }
}
