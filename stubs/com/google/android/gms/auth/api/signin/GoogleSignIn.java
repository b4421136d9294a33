// Stand-in for Google Sign-In's entry class (play-services-auth, not on this build's class path): remembers the signed-in account in memory.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Status code of a sign-in screen closed without choosing an account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount = null;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** The sign-in screen's result carries the chosen account name; that account becomes the signed-in one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        // fromAccountAndScopes, as fromAccount needs androidx.collection, which is not on the class path.
        lastAccount = GoogleSignInAccount.fromAccountAndScopes(new Account(name, "com.google"), new Scope("profile"));
        return Tasks.forResult(lastAccount);
    }

    static void forget() {
        lastAccount = null;
    }
}
