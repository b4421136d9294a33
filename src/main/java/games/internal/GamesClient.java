/*
 * Binder interface with a single query, getGamesClientInfo, which GamesClientStub serves under
 * code 1001.
 */
package games.internal;

import android.os.IInterface;

import com.google.android.gms.internal.games.zzfr;

public interface GamesClient extends IInterface {
    zzfr getGamesClientInfo();
}
