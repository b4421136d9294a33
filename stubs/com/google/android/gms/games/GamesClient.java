// Stand-in for the Play Games services games client (not served by any registry): where its popups show.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    private final String playerId;
    private View popupView;
    private int popupGravity;

    GamesClient(String playerId) {
        this.playerId = playerId;
    }

    public Task<Void> setViewForPopups(View view) {
        popupView = view;
        return Tasks.forResult(null);
    }

    public Task<Void> setGravityForPopups(int gravity) {
        popupGravity = gravity;
        return Tasks.forResult(null);
    }
}
