/*
 * Runs CGooglePlus through sign-in, logout, achievements, leaderboards and cloud snapshots under
 * Robolectric and checks the SendMsg and data calls recorded in CNativeBridge.ms_Calls. setUp
 * resets the static CGooglePlus fields, signs out any Google account and builds MainActivity, then
 * runs Init. As a result, every test starts signed out with an empty log. Sign-in goes through
 * loginWithResult, which answers the screen that Login starts for result. Results are then read
 * back from the Games clients for the signed-in account.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusTest {
    private MainActivity activity;

    @Before public void setUp() {
        // These fields are static and keep their values from earlier tests, so they are reset
        // before Init runs again.
        CGooglePlus.initialized = false;
        CGooglePlus.mHelper = null;
        // Signing out before the activity is built stops an account from an earlier test from
        // leaving the player signed in.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CGooglePlus.Init();
        // Runs the work that Init posted, then empties the log so that each test sees only its own
        // calls.
        idle();
        CNativeBridge.ms_Calls.clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, returns what the engine got since the last call and clears it. */
    private List<String> calls() {
        idle();
        // Copies the log into a new array, so clearing the log below does not empty the list that
        // is returned.
        List<String> out = Arrays.asList(CNativeBridge.ms_Calls.toArray(new String[0]));
        CNativeBridge.ms_Calls.clear();
        return out;
    }

    /** Login, then the sign-in screen answers with the result code and data. */
    private IntentForResult loginWithResult(int resultCode, Intent data) {
        // Login must start an activity for result. If it starts none, started is null and the next
        // line fails.
        CGooglePlus.Login();
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Hands the result code and data back to the activity as the answer to that request.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started;
    }

    private void signIn(String accountName) {
        loginWithResult(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
        // Throws away the login messages so callers can check only what follows.
        calls();
    }

    @Test public void interactiveLoginReportsSuccessAndPlayerId() throws Exception {
        IntentForResult started = loginWithResult(Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        // 9001 is the request code for the sign-in screen.
        assertEquals(9001, started.requestCode);
        assertEquals(Arrays.asList("SendMsg(1, 0, GooglePlus_Login)"), calls());
        assertTrue(CGooglePlus.IsLogin());
        // The name that CGooglePlus reports is the player id from the players client, not the
        // account e-mail passed in.
        String playerId = Games.getPlayersClient(activity, CGooglePlus.GetSignInAccount()).getCurrentPlayerId().getResult();
        assertEquals(playerId, CGooglePlus.GetAccountName());
    }

    @Test public void cancelledSignInReportsFailure() {
        // A cancelled screen with no data gives result 0 and leaves the user signed out.
        loginWithResult(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("SendMsg(0, 0, GooglePlus_Login)"), calls());
        assertFalse(CGooglePlus.IsLogin());
    }

    @Test public void loginWhenSignedInIsSilentAndLogoutSignsOut() {
        signIn("bob@example.com");
        // When already signed in, Login answers 1 straight away and starts no screen, as the null
        // check below shows.
        CGooglePlus.Login();
        assertEquals(Arrays.asList("SendMsg(1, 0, GooglePlus_Login)"), calls());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        CGooglePlus.Logout();
        assertEquals(Arrays.asList("SendMsg(1, 0, GooglePlus_Logout)"), calls());
        assertFalse(CGooglePlus.IsLogin());
    }

    /**
     * Uses each reporting call once. s1 gets 3 steps from AsyncAchievement and then 2 more from
     * ReportAddAchievement. ReportAchievement gives s2 a value of 4.
     */
    private void reportAll() {
        CGooglePlus.UnlockAchievement("a1");
        CGooglePlus.AsyncUnlockAchievement("a2");
        CGooglePlus.AsyncAchievement("s1", 3);
        CGooglePlus.ReportAddAchievement("s1", 2);
        CGooglePlus.ReportAchievement("s2", 4);
        CGooglePlus.ReportScore("lb", 50);
        idle();
    }

    @Test public void achievementsAndScoresLandForSignedInPlayerOnly() {
        // Sent while signed out, these reports must not reach the account that signs in
        // afterwards.
        reportAll();
        signIn("cat@example.com");
        AchievementsClient achievements = Games.getAchievementsClient(activity, CGooglePlus.GetSignInAccount());
        LeaderboardsClient leaderboards = Games.getLeaderboardsClient(activity, CGooglePlus.GetSignInAccount());
        assertFalse(achievements.isUnlocked("a1") || achievements.isUnlocked("a2"));
        assertEquals(0, achievements.getSteps("s1"));
        assertNull(leaderboards.getBestScore("lb"));

        reportAll();
        assertTrue(achievements.isUnlocked("a1") && achievements.isUnlocked("a2"));
        // 3 + 2 = 5: both s1 calls add to the count.
        assertEquals(5, achievements.getSteps("s1"));
        assertEquals(4, achievements.getSteps("s2"));
        assertEquals(Long.valueOf(50), leaderboards.getBestScore("lb"));
    }

    @Test public void screensStartForResultOnlyWhenSignedIn() {
        CGooglePlus.ShowAchievement();
        CGooglePlus.ShowLeaderBoards("lb");
        idle();
        // While signed out, neither screen starts.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        signIn("dan@example.com");
        CGooglePlus.ShowAchievement();
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The achievements screen uses request code 20001, and leaderboards use 30001 (checked
        // below).
        assertEquals(20001, screen.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction());

        CGooglePlus.ShowLeaderBoards("lb");
        idle();
        screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(30001, screen.requestCode);
        // The leaderboard id is passed through as an intent extra.
        assertEquals("lb", screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    @Test public void cloudSaveThenLoadHandsBackTheSameBytes() {
        signIn("eve@example.com");
        CGooglePlus.SaveSnapshot("slot", new byte[] {1, 2, 3});
        assertEquals(Arrays.asList("SendMsg(1, 0, OnCloudSaveCompleted)"), calls());
        CGooglePlus.LoadFromSnapshot("slot");
        // The loaded bytes arrive in Arrays.toString form, [1, 2, 3].
        assertEquals(Arrays.asList("OnGooglePlusLoadedData([1, 2, 3])"), calls());
    }

    @Test public void cloudSignedOutReportsFailure() {
        CGooglePlus.LoadFromSnapshot("slot");
        CGooglePlus.SaveSnapshot("slot", new byte[] {1});
        // While signed out, a load reports failure under OnCloudLoadFailed and a save reports 0
        // under OnCloudSaveCompleted, in the order they were called.
        assertEquals(Arrays.asList("SendMsg(0, 0, OnCloudLoadFailed)", "SendMsg(0, 0, OnCloudSaveCompleted)"), calls());
    }
}
