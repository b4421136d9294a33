package games.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import gamescopes.GamesScopes;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import gamesapi.GamesPopupClient;
import gamesapi.PlayGames;

import tasks.ApiTask;
import tasks.TaskCompleteListener;

/**
 * Wraps Google sign-in for one activity. Call configure before signing in so that the client and
 * the listener are set.
 */
public class GameHelper {

	private Activity activity;
	private GoogleSignInClient signInClient = null;
	private GameHelperListener listener = null;
	private String errorMessage = "";
	private int errorCode = -1;
	private boolean signInPending = false;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Any exception here is caught and logged, so a popup setup problem never stops the connect
	 * path.
	 */
	private void setupPopups() {
		try {
			GoogleSignInAccount account = getLastSignedInAccount();
			GamesPopupClient viewPopup = PlayGames.getGamesClient(activity, account);
			View decorView = activity.findViewById(android.R.id.content);
			viewPopup.setViewForPopups(decorView);
			// Popups appear at the top centre of the activity's content view.
			viewPopup.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onConnected(GoogleSignInAccount googleSignInAccount)
	{
		Log.d("CGameHelper", "onConnected(): connected to Google APIs");
		setupPopups();
	}

	private void onDisconnected()
	{
		Log.d("CGameHelper", "onDisconnected()");
	}

	
	public GoogleSignInAccount getLastSignedInAccount() {
		return GoogleSignIn.getLastSignedInAccount(activity);
	}
	
	/**
	 * Replaces any earlier client and listener. When forGames is false, the games scope is not
	 * requested.
	 */
	public void configure(boolean forGames, GameHelperListener listener) {
		this.listener = listener;
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.m);
		if (true == forGames) {
			builder.d(GamesScopes.GAMES_SCOPE);
		}
		GoogleSignInOptions gso = builder.build();
		signInClient = GoogleSignIn.getClient(activity, gso);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	public boolean isSignedIn() {
		// True exactly while a last signed-in account is stored. A null account means signed out.
		GoogleSignInAccount account = getLastSignedInAccount();
		return account != null;
	}

	/**
	 * Results with any other request code are ignored here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 is the request code of the interactive sign-in activity
        if (requestCode == 9001) {
			ApiTask<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				// This runs only when getResult returned without throwing.
				onConnected(account);
				if (null != listener) {
					listener.onSignInFailed();
				}
			}
			catch(ApiException error) {
			}
        }
    }
}
