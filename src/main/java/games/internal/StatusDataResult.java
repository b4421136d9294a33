/*
 * Immutable Result that pairs a Status with a DataResultHolder; both references are set once in
 * the constructor, and getStatus returns the Status.
 */
package games.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import games.video.DataResultHolder;

final class StatusDataResult implements Result {
    private final DataResultHolder dataResult;
    private final Status status;

    StatusDataResult(Status status, DataResultHolder dataResultHolder) {
        this.status = status;
        this.dataResult = dataResultHolder;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
