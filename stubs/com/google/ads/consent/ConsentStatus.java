// Stand-in for the older Google consent SDK (not served by any registry): the user's consent status.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
