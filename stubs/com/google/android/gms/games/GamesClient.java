// Stand-in for the Play Games services games client (not served by any registry): where its popups show is taken and not kept.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    GamesClient() {
    }

    public Task<Void> setViewForPopups(View view) {
        return Tasks.forResult(null);
    }

    public Task<Void> setGravityForPopups(int gravity) {
        return Tasks.forResult(null);
    }
}
