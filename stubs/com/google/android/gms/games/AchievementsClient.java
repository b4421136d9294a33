// Stand-in for the Play Games services achievements client (not served by any registry): steps and unlocked state per player and id, kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Map<String, Integer> steps = new HashMap<>();
    private static final Set<String> unlocked = new HashSet<>();

    private final String playerId;

    AchievementsClient(String playerId) {
        this.playerId = playerId;
    }

    public void unlock(String id) {
        unlocked.add(playerId + "/" + id);
    }

    public Task<Void> unlockImmediate(String id) {
        unlock(id);
        return Tasks.forResult(null);
    }

    public void setSteps(String id, int numSteps) {
        steps.put(playerId + "/" + id, numSteps);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        setSteps(id, numSteps);
        return Tasks.forResult(false);
    }

    public void increment(String id, int numSteps) {
        steps.put(playerId + "/" + id, getSteps(id) + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    /** The player's current steps of an incremental achievement (0 when never set). */
    public int getSteps(String id) {
        Integer n = steps.get(playerId + "/" + id);
        return n == null ? 0 : n;
    }

    public boolean isUnlocked(String id) {
        return unlocked.contains(playerId + "/" + id);
    }
}
