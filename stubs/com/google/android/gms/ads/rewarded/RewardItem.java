// Stand-in for the Google Mobile Ads SDK (not served by any registry): the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();
    int getAmount();
}
