// Stand-in for the AdColony SDK (not served by any registry): app options; the setters are chained and keep nothing.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) { return this; }
    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) { return this; }
}
