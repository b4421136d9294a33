/*
 * Runs the consent check for the ads library and reports the result to native code as an
 * OnGdprUpdate event with a location flag and a status flag. Init reads the publisher id and
 * privacy URL from JSON, then requests the consent status. A decided status is sent directly; an
 * undecided one in the EEA, or where the location is unknown, loads and shows the consent form;
 * other paths send a status of false. The form is held in a static field so that its load listener
 * can show it, and its close or error callback sends the final event.
 */
package com.engine.platformsystemaos;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CGdpr {
    //----------------------------------------------------------------------------------------------
    public CGdpr() {
    }

    public static boolean GetLocationInEEA() {
        boolean bResult = false;

        try {

            // Any exception reports false, the same as a known location outside the EEA.
            bResult = ConsentInformation.getInstance(MainActivity.GetThis()).isRequestLocationInEeaOrUnknown();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bResult;
    }

    public static void Init(String strInfo) {
        String strPublisherId = "";

        try {
            JSONObject obj = new JSONObject(strInfo);

            // Without publisherId the request still goes out with an empty id in the array;
            // privacyUrl is read only when publisherId is present, and a missing privacyUrl
            // throws, is caught, and leaves m_privacyUrl as it was.
            if (false == obj.isNull("publisherId")) {
                strPublisherId = obj.getString("publisherId");
                m_privacyUrl = obj.getString("privacyUrl");

            } else {
                Log.e("gdpr", "gdpr publisher is not exist!");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String[] publisherIds = {strPublisherId};
        Log.i("INFO", "requesting consent object");
        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.GetThis());
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.i("INFO", "user consent is successfully updated");
                boolean bLocationEEA = ConsentInformation.getInstance(MainActivity.GetThis()).isRequestLocationInEeaOrUnknown();

                if (true == bLocationEEA) {
                    Log.i("INFO", "consent status is " + consentStatus.name());

                    // The status is true only for PERSONALIZED; NON_PERSONALIZED sends false.
                    if (ConsentStatus.NON_PERSONALIZED == consentStatus || ConsentStatus.PERSONALIZED == consentStatus) {

                        SendEvent(bLocationEEA, ConsentStatus.PERSONALIZED == consentStatus ? true : false);

                    } else {

                        URL privacyUrl = null;
                        try {
                            privacyUrl = new URL(m_privacyUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            // A malformed privacy URL reports non-personalized consent, and no
                            // form is built.
                            SendEvent(bLocationEEA, false);
                            return;
                        }

                        // An undecided user gets the form, and the event is sent only when the
                        // form closes or fails.
                        loadGoogleConsentForm(MainActivity.GetThis(), privacyUrl);
                    }

                } else {
                    Log.i("INFO", "the consent information is not required");
                    // Outside the EEA no form is shown, and the status is reported as false.
                    SendEvent(bLocationEEA, false);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.i("INFO", "user consent status failed to update");
                // On failure both flags are false, so native code sees the same values as outside
                // the EEA.
                SendEvent(false, false);
            }
        });
    }

    /**
     * Builds {"event":"OnGdprUpdate","location":bLocation,"status":bStatus} and passes it as text
     * to the native bridge; a JSON error is only printed, and nothing is sent.
     */
    public static void SendEvent(boolean bLocation, boolean bStatus) {
        try {
            JSONObject oMsg = new JSONObject();

            oMsg.put("event", "OnGdprUpdate");
            oMsg.put("location", bLocation);
            oMsg.put("status", bStatus);

            MainActivity.GetThis().m_NativeBridge.SendEvent(oMsg.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ConsentForm m_form;

    private static void loadGoogleConsentForm(final Context activityContext, final URL privacyUrl) {
        m_form = new ConsentForm.Builder(activityContext, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        Log.d("Consent form", "Form loaded");
                        // m_form is already assigned when this listener fires, because load is
                        // called only after build.
                        m_form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        Log.d("Consent form", "Form opened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        Log.d("Consent form", "Form closed");

                        // Location is always true here because the form is loaded only on the EEA
                        // path.
                        SendEvent(true, ConsentStatus.PERSONALIZED == consentStatus ? true : false);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.d("Consent form", "Form failed to load " + errorDescription);

                        SendEvent(true, false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading starts the chain: once the form loads it is shown, and closing it or an error
        // sends the event.
        m_form.load();
    }

    private static String m_privacyUrl = "";
    //----------------------------------------------------------------------------------------------
}
