/*
 * Turns a snapshot-metadata DataHolder into at most one SnapshotMetadataEntity for the listener.
 * The entity is built from the first row, or the listener gets null when the buffer is empty. A
 * nonzero status is reported as an error and the holder is closed.
 */
package games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

import games.client.AchievementsErrorReporter;
import games.listener.ListenerHolder;
import games.snapshot.SnapshotMetadataBuffer;

final class SnapshotMetadataLoadCallback extends AbstractGamesCallbacks {

    private final ListenerHolder dataHolder;

    SnapshotMetadataLoadCallback(ListenerHolder listenerHolder) {
        this.dataHolder = listenerHolder;
    }

    @Override
    public final void onSnapshotMetadataLoaded(DataHolder paramDataHolder) {
        int i = paramDataHolder.getStatusCode();
        // Only status 0 counts as success here, so unlike AchievementsLoadCallback a status of 3
        // is treated as an error.
        if (i != 0) {
            AchievementsErrorReporter.reportError(this.dataHolder, i);
            paramDataHolder.close();
            return;
        }
        SnapshotMetadataEntity entity;
        // The buffer is closed on leaving this block, so the entity has to be built inside it.
        try (SnapshotMetadataBuffer snapshotMetadata = new SnapshotMetadataBuffer(paramDataHolder)) {
            if (snapshotMetadata.getCount() > 0) {
                SnapshotMetadata metadata;
                metadata = snapshotMetadata.get(0);
                entity = new SnapshotMetadataEntity(metadata);
            } else {
                entity = null;
            }
        }
        this.dataHolder.notifyListener(entity);
    }

}
