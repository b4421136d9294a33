/*
 * Immutable Result that pairs a Status with a VideoCapabilities object, both stored once by the
 * constructor. getStatus returns the Status, and the final fields keep the pair unchanged
 * afterwards.
 */
package games.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.video.VideoCapabilities;

final class VideoCapabilitiesResult implements Result {
    private final Status status;
    private final VideoCapabilities videoCapabilities;

    VideoCapabilitiesResult(Status status, VideoCapabilities videoCapabilities) {
        this.status = status;
        this.videoCapabilities = videoCapabilities;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
