// Stand-in for the Google Mobile Ads SDK (not served by any registry): a request keeping its network extras bundles.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, Bundle> m_extras;
    private AdRequest(Map<String, Bundle> extras) { m_extras = extras; }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) { return m_extras.get(adapterClass.getName()); }

    public static class Builder {
        private final Map<String, Bundle> m_extras = new HashMap<>();
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            m_extras.put(adapterClass.getName(), extras);
            return this;
        }
        public AdRequest build() { return new AdRequest(new HashMap<>(m_extras)); }
    }

    /** The stand-in's load outcome: an empty unit id fails as an invalid request, any other fills. */
    public static LoadAdError Check(String adUnitId) {
        if (null == adUnitId || adUnitId.isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id");
        }
        return null;
    }
}
