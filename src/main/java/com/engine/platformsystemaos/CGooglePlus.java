/*
 * Connects the engine's native layer to Google Play Games sign-in, achievements, leaderboards and
 * cloud saves. Init builds one shared GameHelper, and its listener turns sign-in and sign-out
 * outcomes into SendMsg calls tagged GooglePlus_Login or GooglePlus_Logout. The achievement, score
 * and board methods first check IsLogin against that helper, then ask Games for a client bound to
 * the last signed-in account. Login, onActivityResult and onResume do nothing until Init has run.
 * Interactive work is posted to MainActivity.mHandler, reports run on the caller's thread, and
 * snapshot calls are handed to CGooglePlusSaveData.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import games.signin.GameHelper;
import games.signin.GameHelperListener;

public class CGooglePlus {
    protected static final String TAG = "Google+";

    /**
     * Shared by every static method and null until Init runs, which is why IsLogin, Logout and
     * onActivityResult test it before use.
     */
    protected static GameHelper mHelper = null;
    private static Activity m_activity;
    private static int m_responseCode;

    /**
     * Request codes passed to startActivityForResult for the achievements and leaderboard screens;
     * whatever result onActivityResult later receives is handed on to the helper.
     */
    private static int REQUEST_ACHIEVEMENTS = 20001;
    private static int REQUEST_LEADERBOARD = 30001;

    /**
     * Set only at the very end of Init; Login, onActivityResult and onResume do nothing while it
     * is false.
     */
    protected static boolean initialized = false;

    /**
     * Filled asynchronously by RefreshAccountName with the current player id, so a read right
     * after sign-in may still return the earlier value.
     */
    private static String m_accountName = "";

    /**
     * Sets the achievement's step count to value rather than adding to it; it is skipped silently
     * when signed out, and any thrown exception is only printed.
     */
    public static void AsyncAchievement(String achievementId, int value) {
        if (true == IsLogin()) {
            try {
                Games.getAchievementsClient(MainActivity.GetThis(), GetSignInAccount()).setSteps(
                        achievementId, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fire-and-forget unlock: no result reaches native code, and nothing happens while signed out.
     */
    public static void AsyncUnlockAchievement(String achievementId) {
        if (true == IsLogin()) {
            try {
                Games.getAchievementsClient(MainActivity.GetThis(), GetSignInAccount()).unlock(achievementId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String GetAccountName() {
        return m_accountName;
    }

    /**
     * Requires mHelper to exist; the callers here go through IsLogin first, which also covers the
     * case where Init has not run.
     */
    public static GoogleSignInAccount GetSignInAccount() {
        return mHelper.getLastSignedInAccount();
    }

    public static void Init() {
        MainActivity activity = MainActivity.GetThis();
        m_activity = activity;

        mHelper = new GameHelper(activity);
        mHelper.configure(true, new GameHelperListener() {
            @Override
            public void onSignInFailed() {
                // Native code receives 2 when the helper's error code is -1 and 0 for any other
                // failure; for example, an error code of 4 leaves error_code at 0.
                int error_code = 0;
                if (-1 != mHelper.getErrorCode()) {
                    String error_message = mHelper.getErrorMessage();
                    if (null == error_message || true == error_message.isEmpty()) {
                        mHelper.getErrorCode();
                    }
                } else {
                    error_code = 2;
                }

                MainActivity.GetThis().m_NativeBridge.SendMsg(error_code, 0, "GooglePlus_Login");
            }

            @Override
            public void onSignInSucceeded() {
                // Starts the asynchronous player id lookup before telling native code that login
                // succeeded with code 1, so the id may not be stored yet when that message
                // arrives.
                RefreshAccountName();
                MainActivity.GetThis().m_NativeBridge.SendMsg(1, 0, "GooglePlus_Login");
            }

            @Override
            public void onSignOutFailed() {
                if (null == mHelper.getErrorMessage() || true == mHelper.getErrorMessage().isEmpty()) {
                    mHelper.getErrorCode();
                }
                // Sign-out failure reaches native code as 0 and success as 1, both under the
                // GooglePlus_Logout tag.
                MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "GooglePlus_Logout");
            }

            @Override
            public void onSignOutSucceeded() {
                MainActivity.GetThis().m_NativeBridge.SendMsg(1, 0, "GooglePlus_Logout");
            }
        });

        initialized = true;
    }

    /**
     * Returns false before Init instead of throwing, so the report and show methods can be called
     * at any time.
     */
    public static boolean IsLogin() {
        if(mHelper != null)
            return mHelper.isSignedIn();
        return false;
    }

    public static void LoadFromSnapshot(String snapShotName) {
        CGooglePlusSaveData.LoadFromSnapshot(snapShotName);
    }

    /**
     * Without Init it only logs and returns, and no GooglePlus_Login message is sent.
     */
    public static void Login() {
        Log.e(TAG, "google Login");
        if ( !initialized ) {
            Log.e(TAG, "google plus is not initialized");
            return;
        }
        // The helper is driven on the main handler's thread; the outcome arrives later through the
        // listener set up in Init, not from this method.
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mHelper != null) {
                        // When already signed in, the session is renewed silently; otherwise the
                        // interactive sign-in flow starts.
                        if (true == mHelper.isSignedIn()) {
                            mHelper.signInSilently();
                        } else {
                            mHelper.signIn();
                        }
                    }
                } catch ( Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike Login it does not check initialized, only that mHelper exists when the posted task
     * runs; the outcome is reported by onSignOutSucceeded or onSignOutFailed.
     */
    public static void Logout() {
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mHelper != null)
                    mHelper.signOut();
            }
        });
    }

    protected static void RefreshAccountName() {
        // The task yields a player id, and that id is what gets stored as the account name; if the
        // task failed, getResult throws and the stored value stays unchanged.
        Games.getPlayersClient(MainActivity.GetThis(), GetSignInAccount()).getCurrentPlayerId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        try {
                            m_accountName = task.getResult();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Immediate counterpart of AsyncAchievement; only SecurityException is caught here, so other
     * exceptions reach the caller.
     */
    public static void ReportAchievement(String achievementId, int value) {
        if(true == IsLogin()) {
            try {
                Games.getAchievementsClient(MainActivity.GetThis(), GetSignInAccount()).setStepsImmediate(
                        achievementId, value);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds value to the current steps instead of setting them as ReportAchievement does, so
     * current steps of 3 plus a value of 2 give 5.
     */
    public static void ReportAddAchievement(String achievementId, int value) {
        if(true == IsLogin()) {
            try {
                Games.getAchievementsClient(MainActivity.GetThis(), GetSignInAccount()).increment(
                        achievementId, value);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Submits value to the board named by scoreId; the returned task is not observed, so native
     * code gets no confirmation.
     */
    public static void ReportScore(String scoreId, int value) {
        if (true == IsLogin()) {
            try {
                Games.getLeaderboardsClient(MainActivity.GetThis(), GetSignInAccount())
                        .submitScoreImmediate(scoreId, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void SaveSnapshot(String snapShotName, byte[] data) {
        CGooglePlusSaveData.SaveSnapshot(snapShotName, data);
    }

    /**
     * Opens the achievements screen from the main handler; if fetching the intent fails with
     * SIGN_IN_REQUIRED, Logout is called, and that in turn sends GooglePlus_Logout.
     */
    public static void ShowAchievement(){
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(true == CGooglePlus.IsLogin()) {
                    try {
                        Games.getAchievementsClient(MainActivity.GetThis(), GetSignInAccount())
                                .getAchievementsIntent()
                                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                    @Override
                                    public void onSuccess(Intent intent) {
                                        MainActivity.GetThis().startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        ApiException ae = (ApiException) e;
                                        if(ae.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED){
                                            CGooglePlus.Logout();
                                        }
                                        e.printStackTrace();
                                    }
                                });
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as ShowAchievement, but for the board whose id is strScoreId, and the outer catch
     * takes any Exception rather than only SecurityException.
     */
    public static void ShowLeaderBoards(final String strScoreId){
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(true == CGooglePlus.IsLogin()){
                    try {
                        Games.getLeaderboardsClient(MainActivity.GetThis(), GetSignInAccount())
                                .getLeaderboardIntent(strScoreId)
                                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                            @Override
                                            public void onSuccess(Intent intent) {
                                                MainActivity.GetThis().startActivityForResult(intent, REQUEST_LEADERBOARD);
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                ApiException ae = (ApiException) e;
                                                if(ae.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED){
                                                    CGooglePlus.Logout();
                                                }
                                                e.printStackTrace();
                                            }
                                        });
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void UnlockAchievement(String achievementId) {
        if(true == IsLogin()) {
            try {
                Games.getAchievementsClient(MainActivity.GetThis(), GetSignInAccount()).unlockImmediate(achievementId);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records resultCode and passes each result, including the achievement and leaderboard request
     * codes, on to the helper; it is ignored until Init has run.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (true == initialized) {
            if(mHelper != null) {
                m_responseCode = resultCode;
                mHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Calls the helper's onStart on each resume once Init has run.
     */
    public static void onResume() {
        if ( true == initialized ) {
            if(mHelper != null)
                mHelper.onStart();
        }

    }
}
