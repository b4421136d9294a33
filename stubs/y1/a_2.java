// Stand-in for the UMP consent SDK (not served by any registry): debug settings, built by a_3.
package y1;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final int m_Geography;
    final List<String> m_TestDeviceIds;

    a_2(int geography, List<String> testDeviceIds) {
        m_Geography = geography;
        m_TestDeviceIds = testDeviceIds;
    }

    public static class a_3 {
        private int m_Geography = 0;
        private final List<String> m_TestDeviceIds = new ArrayList<>();

        public a_3(Context context) {
        }

        /** Debug geography: 1 is the region where consent is required. */
        public a_3 c(int geography) {
            m_Geography = geography;
            return this;
        }

        /** Adds a hashed test-device id. */
        public a_3 a(String hashedId) {
            m_TestDeviceIds.add(hashedId);
            return this;
        }

        public a_2 b() {
            return new a_2(m_Geography, m_TestDeviceIds);
        }
    }
}
