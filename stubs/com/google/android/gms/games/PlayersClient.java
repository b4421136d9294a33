// Stand-in for the Play Games services players client (not served by any registry): the current player's id.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final String playerId;

    PlayersClient(String playerId) {
        this.playerId = playerId;
    }

    public Task<String> getCurrentPlayerId() {
        return Tasks.forResult(playerId);
    }
}
