// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad inspector callback (null error when it closed fine).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
