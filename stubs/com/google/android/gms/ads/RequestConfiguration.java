// Stand-in for the Google Mobile Ads SDK (not served by any registry): a request configuration built from test device ids that are not kept.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private RequestConfiguration() { }

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) { return this; }
        public RequestConfiguration build() { return new RequestConfiguration(); }
    }
}
