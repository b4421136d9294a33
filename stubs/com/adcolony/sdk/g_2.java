// Stand-in for the AdColony SDK (not served by any registry): app options, keeping the boolean and string options set.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    private final Map<String, Boolean> m_flags = new HashMap<>();
    private final Map<String, String> m_strings = new HashMap<>();

    public g_2 s(String key, boolean value) { m_flags.put(key, value); return this; }
    public g_2 r(String key, String value) { m_strings.put(key, value); return this; }
    public Boolean getFlag(String key) { return m_flags.get(key); }
    public String getString(String key) { return m_strings.get(key); }
}
