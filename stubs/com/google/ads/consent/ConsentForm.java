// Stand-in for the older Google consent SDK (not served by any registry): the consent form and its Builder.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context m_Context;
    private final URL m_PrivacyUrl;
    private final ConsentFormListener m_Listener;
    private final List<ConsentStatus> m_Options;
    private final Handler m_Handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        m_Context = builder.m_Context;
        m_PrivacyUrl = builder.m_PrivacyUrl;
        m_Listener = builder.m_Listener;
        m_Options = builder.m_Options;
    }

    /** Reports loaded, or a form error when there is no privacy URL. */
    public void load() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == m_Listener)
                    return;
                if (null == m_PrivacyUrl)
                    m_Listener.onConsentFormError("No privacy policy URL");
                else
                    m_Listener.onConsentFormLoaded();
            }
        });
    }

    /** Opens, then closes with the first option offered as the user's choice, which is stored. */
    public void show() {
        // No dialog opens, and show() works here without a prior load(); the real form shows a
        // dialog and waits for the user to choose.
        final ConsentStatus choice = m_Options.isEmpty() ? ConsentStatus.UNKNOWN : m_Options.get(0);
        ConsentInformation.getInstance(m_Context).setConsentStatus(choice);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == m_Listener)
                    return;
                m_Listener.onConsentFormOpened();
                // userPrefersAdFree is always false here, while the real form reports the user's
                // own pick.
                m_Listener.onConsentFormClosed(choice, false);
            }
        });
    }

    public static class Builder {
        private final Context m_Context;
        private final URL m_PrivacyUrl;
        private ConsentFormListener m_Listener = null;
        private final List<ConsentStatus> m_Options = new ArrayList<>();

        public Builder(Context context, URL privacyUrl) {
            m_Context = context;
            m_PrivacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            m_Listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            m_Options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            m_Options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
