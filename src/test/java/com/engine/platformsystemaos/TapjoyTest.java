/*
 * Runs CTapjoy through connect, balance, award, spend and placements, and checks that the GDPR
 * choice made through CAdMob reaches Tapjoy's privacy policy. setUp builds MainActivity, marks
 * Tapjoy as not connected and empties the log. events() runs the main looper and condenses each
 * recorded OnTapjoy SendEvent into one string. connect() checks the connect sequence and returns
 * the starting balance. Because of that, later asserts use offsets from that balance rather than
 * fixed amounts.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapjoy.TJStatus;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapjoyTest {
    @Before public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // m_connected is static; resetting it stops a connect from an earlier test from carrying
        // over.
        CTapjoy.m_connected = false;
        CNativeBridge.ms_Calls.clear();
    }

    /** The Tapjoy events the engine received since the last call, as "event ret [balance|tag] [error]". */
    private static List<String> events() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // The loop and the clear run under the list's own lock, so writers that lock the same list
        // cannot add an entry between them.
        synchronized (CNativeBridge.ms_Calls) {
            for (String call : CNativeBridge.ms_Calls) {
                if (!call.startsWith("SendEvent(") || !call.contains("OnTapjoy")) continue;
                // 10 is the length of "SendEvent(". The last character removed is the closing ")".
                JSONObject o = new JSONObject(call.substring(10, call.length() - 1));
                // A payload without "ret" shows as -1.
                String s = o.getString("event") + " " + o.optInt("ret", -1);
                if (o.has("balance")) s += " " + o.getInt("balance");
                if (o.has("tag")) s += " " + o.getString("tag");
                // optString gives "" for a missing key, so the error is added only when it is
                // present and not empty.
                if (o.optString("error").length() > 0) s += " " + o.getString("error");
                out.add(s);
            }
            CNativeBridge.ms_Calls.clear();
        }
        return out;
    }

    /** Connects with an id and returns the balance the connect reported. */
    private static int connect() throws Exception {
        CTapjoy.Init("{\"id\":\"key\",\"debug\":1,\"log\":1}");
        List<String> ev = events();
        assertEquals("OnTapjoyConnected 1", ev.get(0));
        // A connect must give exactly two events: connected, then balance.
        assertEquals(2, ev.size());
        String[] bal = ev.get(1).split(" ");
        assertEquals("OnTapjoyBalance 1", bal[0] + " " + bal[1]);
        // Takes the third word, so "OnTapjoyBalance 1 100" gives 100.
        return Integer.parseInt(bal[2]);
    }

    @Test public void initWithIdConnectsThenReportsBalance() throws Exception {
        connect();
    }

    @Test public void initWithoutIdFailsAndDropsRequestsButShowAnswers() throws Exception {
        CTapjoy.Init("{}");
        assertEquals(List.of("OnTapjoyConnected 0"), events());
        CTapjoy.ReqGetBalance();
        CTapjoy.Award(5);
        CTapjoy.Spend(1);
        // Without a connection, balance, award and spend send nothing.
        assertEquals(List.of(), events());
        CTapjoy.ShowPlacement("offerwall", "coins", 0);
        // A placement still answers, with ret 0 and its name.
        assertEquals(List.of("OnTapjoyShow 0 offerwall"), events());
    }

    @Test public void awardThenSpendReportNewBalancesAndOverspendFails() throws Exception {
        int b = connect();
        CTapjoy.Award(7);
        CTapjoy.Spend(3);
        // With b = 100, the award reports 107 and the spend reports 104.
        assertEquals(List.of("OnTapjoyAward 1 " + (b + 7), "OnTapjoySpend 1 " + (b + 4)), events());
        // b + 5 = 105 is more than the balance of 104, so the spend fails. The later request shows
        // the balance is still b + 4.
        CTapjoy.Spend(b + 5);
        List<String> ev = events();
        assertEquals(1, ev.size());
        // ret 0, then balance 0, then the error text.
        assertTrue(ev.get(0), ev.get(0).startsWith("OnTapjoySpend 0 0 ")); // ret 0 with an error
        CTapjoy.ReqGetBalance();
        assertEquals(List.of("OnTapjoyBalance 1 " + (b + 4)), events());
    }

    @Test public void showPlacementShowsClosesAndRefreshesBalance() throws Exception {
        int b = connect();
        CTapjoy.ShowPlacement("offerwall", "coins", b);
        // After showing, becoming ready and closing, the balance is asked for again and reported
        // as b.
        assertEquals(List.of("OnTapjoyShow 1 offerwall", "OnTapjoyReady 1 offerwall",
                "OnTapjoyClose 1 offerwall", "OnTapjoyBalance 1 " + b), events());
    }

    @Test public void failedPlacementRequestReportsShowWithError() throws Exception {
        connect();
        CTapjoy.ShowPlacement("", "coins", 0);
        List<String> ev = events();
        assertEquals(1, ev.size());
        // The two spaces come from the empty placement name, which is followed by the error.
        assertTrue(ev.get(0), ev.get(0).startsWith("OnTapjoyShow 0  ")); // empty tag, then the error
    }

    @Test public void adMobSetGdprInRegionSetsTapjoySubjectAndConsent() throws Exception {
        CAdMob.Init("{\"units\":{},\"mediations\":{}}");
        // In region without consent maps to subject TRUE and consent FALSE.
        CAdMob.SetGdpr(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TJStatus.TRUE, Tapjoy.getPrivacyPolicy().getSubjectToGDPR());
        assertEquals(TJStatus.FALSE, Tapjoy.getPrivacyPolicy().getUserConsent());
    }
}
