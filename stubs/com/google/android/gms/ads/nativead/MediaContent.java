// Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad's media.
package com.google.android.gms.ads.nativead;

public interface MediaContent {
}
