// Stand-in for a Play Games services saved-game metadata change (not served by any registry): built empty by our callers.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    SnapshotMetadataChange() {}

    public static final class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
