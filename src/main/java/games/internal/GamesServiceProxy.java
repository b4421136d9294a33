/*
 * Turns each method call into a request parcel sent over the binder given to the constructor.
 * Every method takes a fresh parcel from zza() and writes its arguments in parameter order. It
 * then either sends the parcel through the instance method zzc with a code and reads nothing back,
 * or sends it through zzb and reads one typed value from the returned reply before recycling it.
 * Any GamesCallbacks argument is always written first. Most bodies pass any Throwable through
 * rethrow, while the methods declaring RemoteException let it propagate directly.
 */
package games.internal;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.internal.games.zza;
import com.google.android.gms.internal.games.zzc;

public final class GamesServiceProxy extends zza implements IInterface {
    /**
     * The binder is passed to the base together with a descriptor string. That string differs from
     * the one GamesClientStub declares, since the two sides implement different interfaces.
     */
    GamesServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.games.internal.IGamesService");
    }

    public final void attachClient(IBinder iBinder, Bundle bundle) throws RemoteException {
        Parcel data = zza();
        // Parcel contents are read back in sequence, so the binder must stay ahead of the bundle;
        // the same positional rule holds for every method below.
        data.writeStrongBinder(iBinder);
        zzc.zzd(data, bundle);
        zzc(5005, data);
    }

    /**
     * Sends the callbacks, a string, the metadata change and the contents in that order; the
     * method itself returns nothing.
     */
    public final void commitSnapshot(GamesCallbacks gamesCallbacks, String str, SnapshotMetadataChangeEntity snapshotMetadataChangeEntity, Contents contents) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            zzc.zzd(data, snapshotMetadataChangeEntity);
            zzc.zzd(data, contents);
            zzc(12007, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Uses the same argument layout as joinGameSession (callbacks, string, int, binder, bundle),
     * and only the code differs, so swapping the two calls sends a different request.
     */
    public final void connectToRoom(GamesCallbacks gamesCallbacks, String str, int i, IBinder iBinder, Bundle bundle) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeInt(i);
            data.writeStrongBinder(iBinder);
            zzc.zzd(data, bundle);
            zzc(5025, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Writes no callbacks object, so this request carries only the string and the int and returns
     * nothing to the caller.
     */
    public final void declineInvitation(String str, int i) throws RemoteException {
        Parcel data = zza();
        data.writeString(str);
        data.writeInt(i);
        zzc(12017, data);
    }

    public final void declineRequests(GamesCallbacks gamesCallbacks, boolean z, String[] strArr) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc.zzc(data, z);
            // Parcel.writeStringArray encodes a null array as length -1, so a null here is sent
            // rather than failing during the write.
            data.writeStringArray(strArr);
            zzc(12031, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Writes only the callbacks and one string; unlike commitSnapshot there is no contents
     * argument.
     */
    public final void discardSnapshot(GamesCallbacks gamesCallbacks, String str) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            zzc(12020, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void disconnectClient() throws RemoteException {
        // Sends a request with no arguments written into the parcel from zza().
        zzc(5006, zza());
    }

    public final Intent getAchievementsIntent() {
        try {
            // zzb returns the reply parcel, and the Intent is read back from it through
            // Intent.CREATOR.
            Parcel reply = zzb(9003, zza());
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            // Recycle only after the read, because a recycled parcel goes back for reuse and must
            // not be touched again.
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Follows the same read-then-recycle pattern as getAchievementsIntent, under its own code.
     */
    public final Intent getAllLeaderboardsIntent() {
        try {
            Parcel reply = zzb(9005, zza());
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final int getCapabilityFlags() {
        try {
            // The raw int is returned as read; getCapabilityVersion is a separate request, so
            // reading both values takes two calls.
            Parcel reply = zzb(12036, zza());
            int readInt = reply.readInt();
            reply.recycle();
            return readInt;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final int getCapabilityVersion() {
        try {
            Parcel reply = zzb(12035, zza());
            int readInt = reply.readInt();
            reply.recycle();
            return readInt;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final String getCurrentAccountName() {
        try {
            Parcel reply = zzb(5012, zza());
            // Parcel.readString yields null when null was written, so callers must allow for a
            // null account name.
            String readString = reply.readString();
            reply.recycle();
            return readString;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final DataHolder getCurrentData() {
        try {
            Parcel reply = zzb(5013, zza());
            // The caller receives the DataHolder and should close it when done, as the load
            // callbacks in this package do with holders they do not pass on.
            DataHolder dataHolder = (DataHolder) zzc.zza(reply, DataHolder.CREATOR);
            reply.recycle();
            return dataHolder;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final String getCurrentGameName() {
        try {
            Parcel reply = zzb(5007, zza());
            String readString = reply.readString();
            reply.recycle();
            return readString;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final String getCurrentPlayerId() {
        try {
            // Same shape as getCurrentAccountName and getCurrentGameName: no arguments, and one
            // string read from the reply.
            Parcel reply = zzb(5003, zza());
            String readString = reply.readString();
            reply.recycle();
            return readString;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final Intent getIntentForId(String str, int i, int i2) {
        try {
            // The string and then both ints are written in parameter order before the Intent is
            // read.
            Parcel data = zza();
            data.writeString(str);
            data.writeInt(i);
            data.writeInt(i2);
            Parcel reply = zzb(18001, data);
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final PendingIntent getPendingIntent() throws RemoteException {
        // Has no rethrow wrapper, so a RemoteException leaves through the throws clause; the reply
        // is read with PendingIntent.CREATOR.
        Parcel reply = zzb(25015, zza());
        PendingIntent pendingIntent = (PendingIntent) zzc.zza(reply, PendingIntent.CREATOR);
        reply.recycle();
        return pendingIntent;
    }

    public final Intent getProfileIntent(PlayerEntity playerEntity) {
        try {
            Parcel data = zza();
            // The PlayerEntity is the only argument, written through zzc.zzd, the same helper used
            // here for Bundle and Contents values.
            zzc.zzd(data, playerEntity);
            Parcel reply = zzb(15503, data);
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final Intent getQuestsIntent() {
        try {
            Parcel reply = zzb(9010, zza());
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final Intent getSavedGamesIntent(String str, String str2, String str3) {
        try {
            // The three strings are written in parameter order; the other side reads them by
            // position, so that order is fixed.
            Parcel data = zza();
            data.writeString(str);
            data.writeString(str2);
            data.writeString(str3);
            Parcel reply = zzb(25016, data);
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final Intent getSelectPlayersIntent(String str, boolean z, boolean z2, int i) {
        try {
            // The layout is a string, two booleans and then an int; the booleans go through
            // zzc.zzc like every other boolean argument in this class.
            Parcel data = zza();
            data.writeString(str);
            zzc.zzc(data, z);
            zzc.zzc(data, z2);
            data.writeInt(i);
            Parcel reply = zzb(12001, data);
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final Intent getSettingsIntent() {
        try {
            Parcel reply = zzb(9012, zza());
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final Intent getShowshowcaseIntent() {
        try {
            Parcel reply = zzb(19002, zza());
            Intent intent = (Intent) zzc.zza(reply, Intent.CREATOR);
            reply.recycle();
            return intent;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final boolean isPopupVisible() {
        try {
            Parcel reply = zzb(22030, zza());
            // The reply holds a boolean, read with zzc.zzg instead of through a CREATOR.
            boolean visible = zzc.zzg(reply);
            reply.recycle();
            return visible;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void joinGameSession(GamesCallbacks gamesCallbacks, String str, int i, IBinder iBinder, Bundle bundle) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeInt(i);
            data.writeStrongBinder(iBinder);
            zzc.zzd(data, bundle);
            zzc(7003, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * joinGroup and joinRoom write identical layouts (callbacks, string, binder, bundle) and
     * differ only in code, so the method chosen alone decides which request is sent.
     */
    public final void joinGroup(GamesCallbacks gamesCallbacks, String str, IBinder iBinder, Bundle bundle) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeStrongBinder(iBinder);
            zzc.zzd(data, bundle);
            zzc(5023, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void joinRoom(GamesCallbacks gamesCallbacks, String str, IBinder iBinder, Bundle bundle) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeStrongBinder(iBinder);
            zzc.zzd(data, bundle);
            zzc(5024, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Writes the callbacks, a string and one flag; loadEventsPage uses another code and adds an
     * int and a second flag.
     */
    public final void loadEventsByName(GamesCallbacks gamesCallbacks, String str, boolean z) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            zzc.zzc(data, z);
            zzc(13006, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void loadEventsPage(GamesCallbacks gamesCallbacks, String str, int i, boolean z, boolean z2) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeInt(i);
            zzc.zzc(data, z);
            zzc.zzc(data, z2);
            zzc(9020, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The int is the only argument besides the callbacks.
     */
    public final void loadGameSession(GamesCallbacks gamesCallbacks, int i) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeInt(i);
            zzc(22016, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Two strings and then two ints are written, all after the callbacks.
     */
    public final void loadInvitationPage(GamesCallbacks gamesCallbacks, String str, String str2, int i, int i2) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeString(str2);
            data.writeInt(i);
            data.writeInt(i2);
            zzc(8001, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same layout as loadLeaderboardScores (callbacks, string, three ints, flag), so only the code
     * tells the two requests apart.
     */
    public final void loadLeaderboard(GamesCallbacks gamesCallbacks, String str, int i, int i2, int i3, boolean z) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeInt(i);
            data.writeInt(i2);
            data.writeInt(i3);
            zzc.zzc(data, z);
            zzc(5019, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Declares RemoteException instead of wrapping, and has no string argument, unlike the other
     * leaderboard loads.
     */
    public final void loadLeaderboardPage(GamesCallbacks gamesCallbacks, int i, boolean z, boolean z2) throws RemoteException {
        Parcel data = zza();
        zzc.zzf(data, gamesCallbacks);
        data.writeInt(i);
        zzc.zzc(data, z);
        zzc.zzc(data, z2);
        zzc(5015, data);
    }

    public final void loadLeaderboardScores(GamesCallbacks gamesCallbacks, String str, int i, int i2, int i3, boolean z) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeInt(i);
            data.writeInt(i2);
            data.writeInt(i3);
            zzc.zzc(data, z);
            zzc(5020, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Mirrors getCurrentData under its own code, so the caller owns the returned DataHolder in the
     * same way.
     */
    public final DataHolder loadOwnerInfo() {
        try {
            Parcel reply = zzb(5502, zza());
            DataHolder dataHolder = (DataHolder) zzc.zza(reply, DataHolder.CREATOR);
            reply.recycle();
            return dataHolder;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Carries nothing but the callbacks object.
     */
    public final void loadPlayers(GamesCallbacks gamesCallbacks) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc(5026, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Here the boolean comes before the int, the reverse of loadLeaderboard's int-then-flag order,
     * so the write order must be kept as is.
     */
    public final void loadQuestPage(GamesCallbacks gamesCallbacks, String str, boolean z, int i) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            zzc.zzc(data, z);
            data.writeInt(i);
            zzc(15001, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Callbacks, string, flag: the same layout as loadEventsByName, under a different code.
     */
    public final void loadSnapshotList(GamesCallbacks gamesCallbacks, String str, boolean z) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            zzc.zzc(data, z);
            zzc(6504, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void loadVideoSettings(GamesCallbacks gamesCallbacks) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc(21007, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The long is the sole argument, and no callbacks are written.
     */
    public final void notifyGameStart(long j) throws RemoteException {
        Parcel data = zza();
        data.writeLong(j);
        zzc(5001, data);
    }

    /**
     * Works like commitSnapshot but adds a second string between the first string and the metadata
     * change.
     */
    public final void resolveSnapshotConflict(GamesCallbacks gamesCallbacks, String str, String str2, SnapshotMetadataChangeEntity snapshotMetadataChangeEntity, Contents contents) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            data.writeString(str2);
            zzc.zzd(data, snapshotMetadataChangeEntity);
            zzc.zzd(data, contents);
            zzc(12033, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * This method, setGameMuted, setInvitationListening, setRoomListening, setRoomListeningFlag
     * and setSnapshotListening all write the callbacks and then one boolean, so only their codes
     * differ.
     */
    public final void setAchievementListening(GamesCallbacks gamesCallbacks, boolean z) throws RemoteException {
        Parcel data = zza();
        zzc.zzf(data, gamesCallbacks);
        zzc.zzc(data, z);
        zzc(8027, data);
    }

    public final void setClientTimeout(GamesClient gamesClient, long j) throws RemoteException {
        Parcel data = zza();
        // Writes a GamesClient instead of GamesCallbacks, so an instance of a GamesClientStub
        // subclass that answers code 1001 can be passed; the long follows it.
        zzc.zzf(data, gamesClient);
        data.writeLong(j);
        zzc(15501, data);
    }

    public final void setGameMuted(GamesCallbacks gamesCallbacks, boolean z) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc.zzc(data, z);
            zzc(17001, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void setInvitationListening(GamesCallbacks gamesCallbacks, boolean z) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc.zzc(data, z);
            zzc(6001, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void setPopupOffset(long j) {
        try {
            Parcel data = zza();
            // Only the long is written; unlike setPopupTimeout, no callbacks object goes with it.
            data.writeLong(j);
            zzc(22027, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void setPopupTimeout(GamesCallbacks gamesCallbacks, long j) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeLong(j);
            zzc(22026, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void setRoomListening(GamesCallbacks gamesCallbacks, boolean z) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc.zzc(data, z);
            zzc(12016, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void setRoomListeningFlag(GamesCallbacks gamesCallbacks, boolean z) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc.zzc(data, z);
            zzc(12002, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void setSnapshotListening(GamesCallbacks gamesCallbacks, boolean z) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc.zzc(data, z);
            zzc(6503, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void signOut(GamesCallbacks gamesCallbacks) throws RemoteException {
        Parcel data = zza();
        // Writes only the callbacks, and a RemoteException propagates through the throws clause.
        zzc.zzf(data, gamesCallbacks);
        zzc(5002, data);
    }

    public final void startRoomCreation(GamesCallbacks gamesCallbacks, Bundle bundle, int i, int i2) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            // The bundle is written before the two ints, so the other side reads the ints after
            // it.
            zzc.zzd(data, bundle);
            data.writeInt(i);
            data.writeInt(i2);
            zzc(5021, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void startSession(GamesCallbacks gamesCallbacks) {
        try {
            Parcel data = zza();
            zzc.zzf(data, gamesCallbacks);
            zzc(22028, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void submitScore(GamesCallbacks gamesCallbacks, String str, long j, String str2) {
        Parcel data;
        try {
            data = zza();
            zzc.zzf(data, gamesCallbacks);
            data.writeString(str);
            // The long sits between the two strings; moving it would shift every later read.
            data.writeLong(j);
            data.writeString(str2);
            zzc(7002, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final void writeSnapshotContents(Contents contents) {
        try {
            Parcel data = zza();
            // The contents are the only argument: no callbacks object is passed and nothing is
            // read back.
            zzc.zzd(data, contents);
            zzc(12019, data);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without requiring it to be declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased and unchecked, so it cannot fail and the original throwable is
        // thrown unchanged. The RuntimeException return type lets callers write "throw
        // rethrow(e)", so the compiler sees that path end.
        throw (T) throwable;
    }
}
