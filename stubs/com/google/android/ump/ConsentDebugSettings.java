// Stand-in for the UMP consent SDK (not served by any registry): debug settings, built by Builder.
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    /**
     * This stub defines only the disabled and EEA geographies, while the UMP SDK also defines
     * others, such as a non-EEA one.
     */
    public @interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    final int m_Geography;
    final List<String> m_TestDeviceIds;

    ConsentDebugSettings(int geography, List<String> testDeviceIds) {
        m_Geography = geography;
        m_TestDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private int m_Geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        private final List<String> m_TestDeviceIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            m_Geography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            m_TestDeviceIds.add(hashedId);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(m_Geography, m_TestDeviceIds);
        }
    }
}
