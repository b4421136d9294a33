// Stand-in for the Play Games services leaderboards client (not served by any registry): the best score per player and leaderboard, kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private static final Map<String, Long> best = new HashMap<>();

    private final String playerId;

    LeaderboardsClient(String playerId) {
        this.playerId = playerId;
    }

    public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
        Long old = best.get(playerId + "/" + leaderboardId);
        if (old == null || score > old) {
            best.put(playerId + "/" + leaderboardId, score);
        }
        return Tasks.forResult(null);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    /** The player's best score on a leaderboard, or null when none was submitted. */
    public Long getBestScore(String leaderboardId) {
        return best.get(playerId + "/" + leaderboardId);
    }
}
