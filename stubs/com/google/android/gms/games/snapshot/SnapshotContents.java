// Stand-in for a Play Games services saved game's contents (not served by any registry): bytes, readable and writable until closed.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] data;
    private boolean closed = false;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("snapshot closed");
        }
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        if (closed) {
            return false;
        }
        data = content.clone();
        return true;
    }

    /** Closes the contents and gives their bytes to the committing client. */
    public byte[] close() {
        closed = true;
        return data;
    }
}
