// Stand-in for the UMP consent SDK (not served by any registry): the platform's static calls.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation ms_Info = null;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** The consent information of this app. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (null == ms_Info || ms_Info.m_App != app)
            ms_Info = new ConsentInformation(app);
        return ms_Info;
    }

    /** Loads a consent form; answers on the main thread. */
    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure) {
        final ConsentInformation info = getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                success.onConsentFormLoadSuccess(new ConsentForm(info));
            }
        });
    }
}
