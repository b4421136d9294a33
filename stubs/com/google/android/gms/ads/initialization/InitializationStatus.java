// Stand-in for the Google Mobile Ads SDK (not served by any registry): the init answer, adapter name to status.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
