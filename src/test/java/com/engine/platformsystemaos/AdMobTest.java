/*
 * Robolectric tests that drive the CAdMob engine calls and read back two things: the events
 * recorded in CNativeBridge.ms_Calls and the views present in the activity's content frame. Each
 * test rebuilds MainActivity and resets CAdMob's static init flag, its unit map and the recorded
 * calls, since that static state would otherwise carry from one test into the next. Most steps
 * post work to the main looper, so tests idle it before asserting, and Init's answer, which comes
 * from a worker thread, is polled for.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    /**
     * Four known unit types plus an "other" key, which Init has to skip, as the first test checks
     * through m_mapAd's key set.
     */
    private static final String UNITS = "{\"units\":{\"banner\":{\"id\":\"b1\",\"adType\":0,\"mediations\":[\"adcolony\"]},"
            + "\"full\":{\"id\":\"f1\"},\"video\":{\"id\":\"v1\"},\"native\":{\"id\":\"n1\"},\"other\":{\"id\":\"o1\"}}}";
    /**
     * The exact string the bridge records when initialization completes; tests wait for it and
     * compare against it.
     */
    private static final String INIT = "SendEvent({\"event\":\"OnAdInitialized\"})";
    private MainActivity activity;

    @Before public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this reset a test would find Init already done and the units of the previous
        // test still in the map.
        CAdMob.m_Initialized = false;
        CAdMob.m_mapAd.clear();
        CNativeBridge.ms_Calls.clear();
    }

    /**
     * Runs every task posted to the main looper so far.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static List<String> calls() {
        // The copy is made under the list's lock, because SDK callbacks may add to it while the
        // test reads.
        synchronized (CNativeBridge.ms_Calls) { return new ArrayList<>(CNativeBridge.ms_Calls); }
    }

    private static String ev(String event, String tag) {
        return "SendEvent({\"event\":\"" + event + "\",\"tag\":\"" + tag + "\"})";
    }

    /** Waits for the SDK's answer to Init, which comes from a worker thread through the main looper. */
    private static void waitForInit() throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the looper each
        // round so the posted answer gets delivered. The final idle runs anything posted after the
        // event was seen.
        for (int i = 0; i < 500 && !calls().contains(INIT); i++) { idle(); Thread.sleep(10); }
        idle();
    }

    private static void initAndWait(String json) throws Exception {
        CAdMob.Init(json);
        waitForInit();
        assertTrue(calls().contains(INIT));
        // After this clear, later assertions list only the calls the test itself caused.
        CNativeBridge.ms_Calls.clear();
    }

    /**
     * Returns the first direct child of the content frame that has the given type, or null. This
     * is how the tests observe Show and Hide.
     */
    private <T extends View> T shown(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    /**
     * Load and Show made before the init answer produce nothing, only the four known unit types
     * are kept, and calls on an unknown unit raise no event.
     */
    @Test public void initAnswersDropsEarlyCallsAndIgnoresUnknownUnits() throws Exception {
        CAdMob.Init(UNITS);
        CAdMob.Load("video");
        CAdMob.Show("full");
        waitForInit();
        // Only the init event arrived, so the early Load of video and Show of full were dropped,
        // not queued.
        assertEquals(Arrays.asList(INIT), calls());
        assertEquals(new HashSet<>(Arrays.asList("banner", "full", "video", "native")), CAdMob.m_mapAd.keySet());
        assertFalse(CAdMob.IsLoaded("video"));

        CAdMob.Load("other");
        CAdMob.Show("other");
        CAdMob.Hide("other");
        idle();
        assertEquals(Arrays.asList(INIT), calls());
        assertFalse(CAdMob.IsLoaded("other"));
    }

    @Test public void bannerLoadsAttachesOnShowAndDetachesOnHide() throws Exception {
        initAndWait(UNITS);
        CAdMob.Load("banner");
        idle();
        assertEquals(Arrays.asList(ev("OnAdLoaded", "banner")), calls());
        assertTrue(CAdMob.IsLoaded("banner"));

        CAdMob.Show("banner");
        idle();
        AdView adView = shown(AdView.class);
        assertNotNull(adView);
        // The banner unit's adType of 0 gives the standard BANNER size.
        assertEquals(AdSize.BANNER, adView.getAdSize());

        CAdMob.Hide("banner");
        idle();
        assertNull(shown(AdView.class));
    }

    @Test public void loadMadeInAnswerToTheInitializedEventGoesThrough() throws Exception {
        // The engine calls Load as soon as it gets the event; the bridge stand-in logs each call as it arrives.
        PrintStream log = ShadowLog.stream;
        // Only println is overridden, so the Load fires while the init event itself is being
        // delivered. The stream is restored in finally.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override public void println(String line) {
                if (line.contains("OnAdInitialized")) CAdMob.Load("banner");
            }
        };
        try {
            CAdMob.Init(UNITS);
            waitForInit();
        } finally {
            ShadowLog.stream = log;
        }
        assertEquals(Arrays.asList(INIT, ev("OnAdLoaded", "banner")), calls());
    }

    @Test public void smartBannerKeepsItsOwnSizeAndTakesAPositionGivenBeforeInit() throws Exception {
        CAdMob.Init("{\"units\":{\"banner\":{\"id\":\"b1\"}}}");
        // This position is given before Init has answered, yet the shown banner later has margins
        // 5 and 6.
        CAdMob.SetPosBanner(5, 6);
        waitForInit();
        CAdMob.Load("banner");
        CAdMob.Show("banner");
        idle();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shown(AdView.class).getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, lp.height);
        assertEquals(5, lp.leftMargin);
        assertEquals(6, lp.topMargin);
    }

    /**
     * Showing full with nothing loaded answers OnAdClosed at once. After a load, Show reports
     * opened and then closed.
     */
    @Test public void fullShowsOpenedThenClosedAndClosesWhenNothingLoaded() throws Exception {
        initAndWait(UNITS);
        CAdMob.Show("full");
        idle();
        assertEquals(Arrays.asList(ev("OnAdClosed", "full")), calls());

        CAdMob.Load("full");
        idle();
        assertTrue(CAdMob.IsLoaded("full"));
        CAdMob.Show("full");
        idle();
        assertEquals(Arrays.asList(ev("OnAdClosed", "full"), ev("OnAdOpened", "full"), ev("OnAdClosed", "full")), calls());
        // Once shown, the unit reports not loaded, so another Load is needed before the next Show.
        assertFalse(CAdMob.IsLoaded("full"));
    }

    @Test public void videoPoolLoadsAndShowsWithReward() throws Exception {
        initAndWait(UNITS);
        CAdMob.Load("video");
        idle();
        assertTrue(CAdMob.IsLoaded("video"));
        CAdMob.Show("video");
        idle();
        // The expected order is loaded, opened, a reward event with type reward and amount 1, then
        // closed.
        assertEquals(Arrays.asList(ev("OnAdLoaded", "video"), ev("OnAdOpened", "video"),
                "SendEvent({\"event\":\"OnAdRewarded\",\"tag\":\"video\",\"type\":\"reward\",\"amount\":1})",
                ev("OnAdClosed", "video")), calls());
    }

    @Test public void nativeShowsAtPositionAndSizeWithHeadlineThenHides() throws Exception {
        initAndWait(UNITS);
        CAdMob.SetPosNative(10, 20);
        // The width is 300.9, yet the expected width is ToPixel(300), so the fraction is dropped
        // before the dp conversion. The position 10, 20 arrives as pixel margins unchanged.
        CAdMob.SetSizeNative(300.9f, 250);
        CAdMob.Load("native");
        idle();
        assertEquals(Arrays.asList(ev("OnAdLoaded", "native")), calls());

        CAdMob.Show("native");
        idle();
        NativeAdView adView = shown(NativeAdView.class);
        assertNotNull(adView);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(CJavaUtil.ToPixel(300), lp.width);
        assertEquals(CJavaUtil.ToPixel(250), lp.height);
        // The headline on screen equals the ad's own headline, which shows that Bind ran on Show.
        String headline = adView.getNativeAd().getHeadline();
        assertFalse(headline.isEmpty());
        assertEquals(headline, ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());

        CAdMob.Hide("native");
        idle();
        assertNull(shown(NativeAdView.class));
    }

    @Test public void failedLoadReportsReasonLabel() throws Exception {
        // A native unit with no id makes the request invalid, and the failure reaches the engine
        // as a text label, not a number.
        initAndWait("{\"units\":{\"native\":{}}}");
        CAdMob.Load("native");
        idle();
        assertEquals(Arrays.asList("SendEvent({\"event\":\"FailedToLoad\",\"tag\":\"native\",\"code\":\"Invalid request\"})"), calls());
        assertFalse(CAdMob.IsLoaded("native"));
    }

    /**
     * The npa extra is absent by default, becomes "1" in the GDPR region without consent, and is
     * absent again once consent is given. A unit that already exists sees the change on its next
     * request.
     */
    @Test public void gdprInRegionWithoutConsentSetsNpaOnLaterRequests() throws Exception {
        initAndWait(UNITS);
        CAdMobBase banner = CAdMob.m_mapAd.get("banner");
        // GenRequest is called directly to inspect the AdMobAdapter extras that each new request
        // would carry.
        assertNull(banner.GenRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        CAdMob.SetGdpr(true, false);
        idle();
        assertEquals("1", banner.GenRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        CAdMob.SetGdpr(true, true);
        idle();
        assertNull(banner.GenRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
