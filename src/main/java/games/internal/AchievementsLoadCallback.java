/*
 * Handles the onRoomsLoaded callback by wrapping the returned DataHolder in an AchievementBuffer
 * and handing an AchievementsResult to the listener. Statuses 0 and 3 produce a result; any other
 * status is reported through AchievementsErrorReporter instead.
 */
package games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.achievement.AchievementBuffer;

import games.client.AchievementsErrorReporter;
import games.client.AchievementsResult;
import games.listener.ListenerHolder;

final class AchievementsLoadCallback extends AbstractGamesCallbacks {

    private final ListenerHolder listener;

    AchievementsLoadCallback(ListenerHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void onRoomsLoaded(DataHolder dataHolder) {
        AchievementBuffer buffer;
        int i = dataHolder.getStatusCode();
        // Status 3 still delivers data, flagged as stale
        if (i != 0 && i != 3) {
            AchievementsErrorReporter.reportError(listener, i);
            // On the error path the holder is passed to nothing, so it is closed here to release
            // it.
            dataHolder.close();
            return;
        }
        buffer = new AchievementBuffer(dataHolder);
        listener.notifyListener(new AchievementsResult(buffer, i == 3));
    }
}
