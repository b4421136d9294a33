// Stand-in for the Play Games services saved-games client (not served by any registry): named bytes per player, kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, byte[]> saved = new HashMap<>();

    private final String playerId;

    SnapshotsClient(String playerId) {
        this.playerId = playerId;
    }

    /** Opens the player's snapshot; a missing one is created (empty) when createIfNotFound. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        String key = playerId + "/" + name;
        if (!saved.containsKey(key)) {
            if (!createIfNotFound) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "snapshot not found")));
            }
            saved.put(key, new byte[0]);
        }
        return Tasks.forResult(new DataOrConflict<Snapshot>(new Snapshot(new SnapshotMetadata(name), saved.get(key).clone())));
    }

    /** Stores the snapshot's contents under its name for this player. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        saved.put(playerId + "/" + metadata.getUniqueName(), snapshot.getSnapshotContents().close());
        return Tasks.forResult(metadata);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
