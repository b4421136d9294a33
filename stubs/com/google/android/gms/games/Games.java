// Stand-in for the Play Games services entry class (not served by any registry): hands out clients acting for a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {}

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        playerId(account);
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(playerId(account));
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(playerId(account));
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(playerId(account));
    }

    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(playerId(account));
    }

    /** The player id is derived from the account's e-mail; no account means not signed in. */
    static String playerId(GoogleSignInAccount account) {
        if (account == null) {
            throw new SecurityException("Not signed in");
        }
        return "p" + Integer.toHexString(account.getEmail().hashCode());
    }
}
