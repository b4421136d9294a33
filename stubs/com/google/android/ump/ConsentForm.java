// Stand-in for the UMP consent SDK (not served by any registry): a loaded consent form.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final ConsentInformation m_Info;

    ConsentForm(ConsentInformation info) {
        m_Info = info;
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /** Showing stands for the user giving consent; then the form is dismissed with no error. */
    public void show(Activity activity, final OnConsentFormDismissedListener dismissed) {
        m_Info.setObtained();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissed.onConsentFormDismissed(null);
            }
        });
    }
}
