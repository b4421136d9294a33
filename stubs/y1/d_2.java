// Stand-in for the UMP consent SDK (not served by any registry): request parameters, built by a_2.
package y1;

public class d_2 {
    final boolean m_UnderAgeOfConsent;
    final y1.a_2 m_DebugSettings;

    d_2(boolean underAgeOfConsent, y1.a_2 debugSettings) {
        m_UnderAgeOfConsent = underAgeOfConsent;
        m_DebugSettings = debugSettings;
    }

    public static class a_2 {
        private boolean m_UnderAgeOfConsent = false;
        private y1.a_2 m_DebugSettings = null;

        /** Tag for users under the age of consent. */
        public a_2 c(boolean underAgeOfConsent) {
            m_UnderAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public a_2 b(y1.a_2 debugSettings) {
            m_DebugSettings = debugSettings;
            return this;
        }

        public d_2 a() {
            return new d_2(m_UnderAgeOfConsent, m_DebugSettings);
        }
    }
}
