/*
 * Declares the callback methods that deliver finished work, most of them carrying a DataHolder.
 * The rest take an int, sometimes with a String, Bundle, boolean or VideoCapabilities, and
 * onDisconnected takes nothing. GamesServiceProxy methods that accept one write it into the
 * request ahead of their other arguments. AchievementsLoadCallback overrides onRoomsLoaded and
 * SnapshotMetadataLoadCallback overrides onSnapshotMetadataLoaded, each through
 * AbstractGamesCallbacks.
 */
package games.internal;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.video.VideoCapabilities;

public interface GamesCallbacks extends IInterface {
    void onConnectionStatus(int i);

    void onDisconnected();

    void onEventsLoaded(DataHolder dataHolder);

    void onGameLoaded(DataHolder dataHolder);

    void onInvitationRemoved(int i, String str);

    void onInvitationsLoaded(DataHolder dataHolder);

    void onLeaderboardLoaded(DataHolder dataHolder);

    void onLeaveRoomResult(int i, String str);

    void onMatchesLoaded(DataHolder dataHolder, DataHolder dataHolder2);

    void onPlayerLoaded(DataHolder dataHolder);

    void onQuestsLoaded(DataHolder dataHolder);

    void onRoomConnected(int i, Bundle bundle);

    void onRoomLeft(DataHolder dataHolder);

    void onRoomsLoaded(DataHolder dataHolder);

    void onScoresLoaded(DataHolder dataHolder);

    void onSignInResult(int i, boolean z);

    void onSnapshotCommitted(DataHolder dataHolder, String str, Contents contents, Contents contents2, Contents contents3);

    void onSnapshotMetadataLoaded(DataHolder dataHolder);

    void onSnapshotOpened(DataHolder dataHolder, Contents contents);

    void onSnapshotsLoaded(DataHolder dataHolder);

    void onVideoCapabilitiesLoaded(int i, VideoCapabilities videoCapabilities);
}
