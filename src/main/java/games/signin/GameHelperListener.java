/*
 * Callbacks through which GameHelper reports each sign-in and sign-out outcome.
 */
package games.signin;

public interface GameHelperListener {

	void onSignInFailed();

	void onSignInSucceeded();

	void onSignOutFailed();

	void onSignOutSucceeded();
}
