// Stand-in for the UMP consent SDK (not served by any registry): request parameters, built by Builder.
package com.google.android.ump;

/**
 * Builder gathers the under-age tag (false by default) and debug settings (null by default) for
 * the package to read.
 */
public class ConsentRequestParameters {
    final boolean m_UnderAgeOfConsent;
    final ConsentDebugSettings m_DebugSettings;

    ConsentRequestParameters(boolean underAgeOfConsent, ConsentDebugSettings debugSettings) {
        m_UnderAgeOfConsent = underAgeOfConsent;
        m_DebugSettings = debugSettings;
    }

    public static class Builder {
        private boolean m_UnderAgeOfConsent = false;
        private ConsentDebugSettings m_DebugSettings = null;

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            m_UnderAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            m_DebugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(m_UnderAgeOfConsent, m_DebugSettings);
        }
    }
}
