/*
 * Tests how the consent code reports its state to the engine for two flows, CUmp and CGdpr, by
 * calling their Init and checking the OnUmpUpdate or OnGdprUpdate events that were recorded. Each
 * test builds MainActivity first and then empties CNativeBridge.ms_Calls. events() runs the main
 * looper so that posted work finishes, reads each recorded SendEvent payload as JSON and turns
 * every matching event into a "location,status" pair. State kept between calls within one test,
 * such as stored preferences and the static CUmp.m_consentInformation, is part of what is tested.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * With this debug flag the expected first answer is "true,true", while "{}" gives
     * "false,false".
     */
    private static final String UMP_DEBUG = "{\"debug\":\"1\"}";
    private static final String GDPR_OK = "{\"publisherId\":\"pub-1\",\"privacyUrl\":\"https://example.com/privacy\"}";
    /**
     * When no consent status is stored, this value leads to "true,false", as the last test checks.
     */
    private static final String GDPR_BAD_URL = "{\"publisherId\":\"pub-1\",\"privacyUrl\":\"not a url\"}";

    private MainActivity activity;

    @Before public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup may already record calls, so the log is emptied to leave only the test's own
        // events.
        CNativeBridge.ms_Calls.clear();
    }

    /** Runs the main looper, then returns the named events the engine got as "location,status" and clears the log. */
    private List<String> events(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (String call : CNativeBridge.ms_Calls) {
            if (!call.startsWith("SendEvent(")) continue;
            // Cuts off the "SendEvent(" prefix and the closing ")", so a payload like
            // SendEvent({"event":"OnUmpUpdate",...}) becomes the JSON object between them.
            JSONObject o = new JSONObject(call.substring("SendEvent(".length(), call.length() - 1));
            if (name.equals(o.getString("event")))
                out.add(o.getBoolean("location") + "," + o.getBoolean("status"));
        }
        // Emptying the log means the next call sees only events recorded after this one.
        CNativeBridge.ms_Calls.clear();
        return out;
    }

    @Test public void umpInRegionShowsFormThenReportsConsentAndPurposes() throws Exception {
        CUmp.Init(UMP_DEBUG);
        assertEquals(List.of("true,true"), events("OnUmpUpdate"));

        // Consent given through the form, but one purpose refused.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", "1101").commit();
        // commit() writes synchronously, so Init sees "1101": the third purpose is refused, which
        // turns status false while location stays true.
        CUmp.Init(UMP_DEBUG);
        assertEquals(List.of("true,false"), events("OnUmpUpdate"));
    }

    @Test public void umpOutsideRegionNotRequired() throws Exception {
        CUmp.Init("{}");
        assertEquals(List.of("false,false"), events("OnUmpUpdate"));
    }

    @Test public void umpResetForgetsConsent() throws Exception {
        CUmp.Init(UMP_DEBUG);
        assertEquals(List.of("true,true"), events("OnUmpUpdate"));

        CUmp.m_consentInformation = null; // Reset also works before Init
        CUmp.Reset();
        // Asks for the state report after Reset; the expected "true,false" keeps location and
        // drops consent.
        CUmp.SendEvent(true, "");
        assertEquals(List.of("true,false"), events("OnUmpUpdate"));
    }

    @Test public void gdprFormGivesConsentThenStoredStatusPassesWithoutForm() throws Exception {
        CGdpr.Init(GDPR_OK);
        assertEquals(List.of("true,true"), events("OnGdprUpdate"));
        assertTrue(CGdpr.GetLocationInEEA());

        // The stored status is passed on: a form would report false for this URL.
        CGdpr.Init(GDPR_BAD_URL);
        // The result depends on the first Init having stored a status.
        assertEquals(List.of("true,true"), events("OnGdprUpdate"));
    }

    @Test public void gdprNoPublisherIdOrBadPrivacyUrl() throws Exception {
        CGdpr.Init("{}");
        assertEquals(List.of("false,false"), events("OnGdprUpdate"));

        // The previous "{}" Init stored no status, so this Init does not pass one on, unlike the
        // other test.
        CGdpr.Init(GDPR_BAD_URL);
        assertEquals(List.of("true,false"), events("OnGdprUpdate"));
    }
}
