/*
 * Immutable Result that holds a Status and a boolean, both set once in the constructor; getStatus
 * hands back the stored Status.
 */
package games.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class BooleanStatusResult implements Result {
    private final Status status;
    private final boolean value;

    BooleanStatusResult(Status status, boolean value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
