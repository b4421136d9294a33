/*
 * Signs the user in to Google with the games sign-in options and reports outcomes to a
 * GameHelperListener. configure must run first, because signIn, signInSilently and signOut use the
 * client it creates. Interactive sign-in launches an activity with request code 9001, whose result
 * comes back through onActivityResult, while silent sign-in completes in a task listener. Both
 * lead either to onSignInSucceeded, which sets up Play Games popups before notifying, or to
 * onSignInError, which records the error code and message first. Signed-in state is not stored
 * here but read each time from GoogleSignIn's last signed-in account.
 */
package games.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GameHelper {

	private Activity activity;
	private GoogleSignInClient signInClient = null;
	private GameHelperListener listener = null;
	private String errorMessage = "";
	/**
	 * errorCode stays -1 and errorMessage empty until the first failure; success never resets
	 * them, so they describe the latest failure.
	 */
	private int errorCode = -1;
	private boolean signInPending = false;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Popups are anchored to the activity's content view, top and horizontally centred; any
	 * exception is printed and swallowed so sign-in still reports success.
	 */
	private void setupPopups() {
		try {
			GoogleSignInAccount account = getLastSignedInAccount();
			GamesClient gamesClient = Games.getGamesClient(activity, account);
			View contentView = activity.findViewById(android.R.id.content);
			gamesClient.setViewForPopups(contentView);
			gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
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
	
	public void configure(boolean forGames, GameHelperListener listener) {
		this.listener = listener;
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		// Games.SCOPE_GAMES is requested only when forGames is true.
		if (true == forGames) {
			builder.requestScopes(Games.SCOPE_GAMES);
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
		GoogleSignInAccount account = getLastSignedInAccount();
		return account != null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9001 is the request code of the interactive sign-in activity
        if (requestCode == 9001) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				// getResult throws ApiException when sign-in failed, which routes to onSignInError
				// instead of success.
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onSignInSucceeded(account);
			}
			catch(ApiException error) {
				onSignInError(error);
			}
        }
    }

	public void signIn() {
		activity.startActivityForResult(signInClient.getSignInIntent(), 9001);
	}

	public void signInSilently() {
		signInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
				if (task.isSuccessful()) {
					onSignInSucceeded(task.getResult());
				} else {
					onSignInError(task.getException());
				}
			}
		});
	}

	private void onSignInSucceeded(GoogleSignInAccount account) {
		onConnected(account);
		if (null != listener) {
			listener.onSignInSucceeded();
		}
	}

	private void onSignInError(Exception error) {
		recordError(error);
		if (null != listener) {
			listener.onSignInFailed();
		}
	}

	private void recordError(Exception error) {
		// Errors that are not an ApiException get CommonStatusCodes.INTERNAL_ERROR as their code.
		errorCode = (error instanceof ApiException) ? ((ApiException) error).getStatusCode() : CommonStatusCodes.INTERNAL_ERROR;
		errorMessage = error.getMessage();
	}

	public void signOut() {
		signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				if (task.isSuccessful()) {
					onDisconnected();
					if (null != listener) {
						listener.onSignOutSucceeded();
					}
				} else {
					// A failed sign-out is recorded the same way as a failed sign-in.
					recordError(task.getException());
					if (null != listener) {
						listener.onSignOutFailed();
					}
				}
			}
		});
	}

	/**
	 * Called on every resume: a stored account is signed in again silently.
	 */
	public void onStart() {
		// Without a stored account nothing happens, so a first sign-in needs signIn().
		if (isSignedIn()) {
			signInSilently();
		}
	}
}
