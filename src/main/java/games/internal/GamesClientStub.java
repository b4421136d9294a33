/*
 * Receiving side of GamesClient. An incoming code 1001 calls the subclass's getGamesClientInfo and
 * writes its result into the reply, while any other code returns false.
 */
package games.internal;

import android.os.Parcel;

import com.google.android.gms.internal.games.zzb;
import com.google.android.gms.internal.games.zzc;
import com.google.android.gms.internal.games.zzfr;

public abstract class GamesClientStub extends zzb implements GamesClient {
    public GamesClientStub() {
        super("com.google.android.gms.games.internal.IGamesClient");
    }

    @Override
    protected final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 1001:
                zzfr currentGame = getGamesClientInfo();
                // The no-exception header must come before the value, matching the order in which
                // a reader consumes the reply.
                parcel2.writeNoException();
                zzc.zze(parcel2, currentGame);
                return true;
            default:
                return false;
        }
    }
}
