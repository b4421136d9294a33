/*
 * Reads and writes one named Play Games snapshot as a raw byte array and reports the outcome to
 * native code. Both methods need a signed-in account from CGooglePlus, open the snapshot with
 * creation allowed and the most-recently-modified conflict policy, and chain their work onto the
 * open task. A load hands the bytes to OnGooglePlusLoadedData or sends OnCloudLoadFailed. A save
 * sends OnCloudSaveCompleted, with 1 for success and 0 for the failures it catches.
 */
package com.engine.platformsystemaos;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class CGooglePlusSaveData {
    protected static final String TAG = "Google+";

    /**
     * Callers that are signed out get OnCloudLoadFailed at once; otherwise the result arrives
     * asynchronously through the chain below.
     */
    public static void LoadFromSnapshot(String snapShotName) {
        if(!CGooglePlus.IsLogin()) {
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudLoadFailed");
            return;
        }

        try {
            Games.getSnapshotsClient(MainActivity.GetThis(), CGooglePlus.GetSignInAccount())
                    .open(snapShotName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "Error while opening Snapshot.", e);
                            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudLoadFailed");
                        }
                    }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                @Override
                public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                    // A failed open was already reported by the failure listener above.
                    if (!task.isSuccessful()) {
                        return null;
                    }
                    // The conflict policy passed to open resolves conflicts there, so only the
                    // data side of DataOrConflict is read.
                    Snapshot snapshot = task.getResult().getData();
                    try {
                        byte[] savedData = snapshot.getSnapshotContents().readFully();

                        // On success the bytes go to native code here, and the continuation's own
                        // result stays null.
                        MainActivity.GetThis().m_NativeBridge.OnGooglePlusLoadedData(savedData);
                    } catch (IOException e) {
                        Log.e(TAG, "Error while reading Snapshot.", e);
                        MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudLoadFailed");
                    }
                    return null;
                }
            }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                @Override
                public void onComplete(@NonNull Task<byte[]> task) {
                    // Fires when the continuation threw.
                    if(!task.isSuccessful()){
                        MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudLoadFailed");
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudLoadFailed");
        }
    }

    /**
     * A save refused here uses the same completion tag as a successful one, with 0 as the code.
     */
    public static void SaveSnapshot(String snapShotName, byte[] data) {
        if(!CGooglePlus.IsLogin()){
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudSaveCompleted");
            return;
        }

        try {
            Games.getSnapshotsClient(MainActivity.GetThis(), CGooglePlus.GetSignInAccount())
                    .open(snapShotName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "Error while opening Snapshot.", e);
                            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudSaveCompleted");
                        }
                    }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                @Override
                public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                    // There is no isSuccessful check here: if the open failed, getResult rethrows
                    // and the continuation task fails, so the open failure listener's message is
                    // the only report.
                    Snapshot snapshot = task.getResult().getData();

                    // Replaces the snapshot's contents with the given bytes before they are
                    // committed.
                    snapshot.getSnapshotContents().writeBytes(data);

                    // An empty metadata change commits the data without changing the snapshot's
                    // description, play time or cover image.
                    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();
                    Games.getSnapshotsClient(MainActivity.GetThis(), CGooglePlus.GetSignInAccount())
                            .commitAndClose(snapshot, metadataChange)
                            .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                @Override
                                public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                    // A save is only confirmed once commitAndClose finishes, so
                                    // the result is sent from this listener rather than from the
                                    // continuation.
                                    MainActivity.GetThis().m_NativeBridge.SendMsg(task.isSuccessful() ? 1 : 0,
                                            0, "OnCloudSaveCompleted");
                                }
                            });
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "OnCloudSaveCompleted");
        }
    }
}
