/*
 * Connects real-time multiplayer rooms from the Google Play games services API to the native
 * engine, and reports each event as a string message through MainActivity's m_NativeBridge. The
 * engine starts a flow with CreateRoom, InvitePlayers or ShowInvitations. The screens these launch
 * return to onActivityResult, which creates or joins a room. The listener classes then fill the
 * static room id, participant list and own id. Broadcast and the participant getters read that
 * static state, so only one room is tracked at a time, and the getters need a room callback to
 * have set mParticipants first.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class CGooglePlusRealTimeMulti {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
     * three values must stay distinct.
     */
    static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;

    /**
     * A non-null value means a room is tracked. onJoinedRoom, onRoomCreated and onConnectedToRoom
     * set it; LeaveRoom and onDisconnectedFromRoom clear it. Broadcast treats null as offline and
     * only loops messages back locally.
     */
    protected static String mRoomId = null;
    /**
     * Replaced as a whole by onConnectedToRoom and UpdateParticipants, never edited in place; it
     * stays null until the first room callback with a room.
     */
    protected static ArrayList<Participant> mParticipants = null;
    /**
     * Own participant id, set in onConnectedToRoom; Broadcast uses it to skip itself and as the
     * sender id for the local copy.
     */
    protected static String mMyId = null;
    /**
     * Pending invitation ids, filled from the connection hint and by onInvitationReceived, removed
     * one at a time by onInvitationRemoved, and cleared as a whole when the inbox is shown.
     */
    protected static ArrayList<String> mInviteIds = new ArrayList<String>();

    /**
     * Single listener instances shared by every RoomConfig built here and by leave, so all room
     * paths update the same static fields.
     */
    static RoomUpdateListener m_RoomUpdateListener = new CRoomUpdateListener();

    static RealTimeMessageReceivedListener m_RealTimeMessageReceivedListener = new CRealTimeMessageReceivedListener();

    static RoomStatusUpdateListener m_RoomStatusUpdateListener = new CRoomStatusUpdateListener();

    static OnInvitationReceivedListener m_InvitationReceivedListener = new CInvitationReceivedListener();

    protected static final String TAG = "G+RTM";

    /**
     * Request codes other than the three handled here fall through and are ignored.
     */
    public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                HandleSelectPlayersResult(responseCode, intent);
                break;

            case RC_INVITATION_INBOX:
                HandleInvitationInboxResult(responseCode, intent);
                break;

            case RC_WAITING_ROOM:
                // RESULT_OK starts the game; leaving and cancelling both go through OnLeaveRoom;
                // any other response code does nothing.
                if (responseCode == Activity.RESULT_OK) {
                    Log.i(TAG, "Starting game (waiting room returned OK).");
                    StartGame();
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    OnLeaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    OnLeaveRoom();
                }
                break;
        }
    }

    /**
     * Registers the invitation listener on each connect. A connection hint may carry an
     * Invitation; its X() value is queued only when non-null, so GetNumInvitations counts it, but
     * the native side gets no message here.
     */
    public static void OnConnectedApiClient(Bundle connectionHint) {
        Games.n.registerInvitationListener(CGooglePlus.GetApiClient(), m_InvitationReceivedListener);

        if (connectionHint != null) {
            Log.i(TAG, "onConnected: connection hint provided. Checking for invite.");
            Invitation inv = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
            if (inv != null && inv.X() != null) {
                Log.i(TAG, "onConnected: connection hint has a room invite!");
                mInviteIds.add(inv.X());
            }
        }
    }

    static int GetNumInvitations() {
        return mInviteIds.size();
    }

    /**
     * Counts only participants whose status is STATUS_JOINED; for example, four participants of
     * which one is invited and one declined give 2. mParticipants must already be set.
     */
    public static int GetNumParticipant() {
        int iNumPlayers = 0;
        for (Participant p : mParticipants) {
            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;

            iNumPlayers++;
        }
        return iNumPlayers;
    }

    public static String GetClientId() {
        return mMyId;
    }

    /**
     * Indexes the full participant list, including ones that have not joined, so valid indices can
     * run past GetNumParticipant's count; an index at or beyond the size returns "".
     */
    public static String GetParticipantId(int i) {
        if (mParticipants.size() > i)
            return mParticipants.get(i).Pa();

        return "";
    }

    /**
     * Linear search comparing each participant's Pa() value; returns "" when nothing matches.
     */
    public static String GetParticipantName(String szParticipantId) {
        for (Participant p : mParticipants) {
            if (true == p.Pa().equals(szParticipantId))
                return p.getDisplayName();
        }
        return "";
    }

    /**
     * Does nothing if no room is tracked, so a second call sends no second message. mRoomId is
     * cleared at once, not in onLeftRoom, so Broadcast turns local-only straight away; the native
     * side gets G+RTM_LeaveRoom now and G+RTM_LeftRoom later from onLeftRoom.
     */
    static void LeaveRoom() {
        Log.i(TAG, "Leaving room.");
        if (mRoomId != null) {
            Games.p.leave(CGooglePlus.GetApiClient(), m_RoomUpdateListener, mRoomId);
            mRoomId = null;
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_LeaveRoom");
        }
    }

    static void OnLeaveRoom() {
        LeaveRoom();
    }

    /**
     * With no room, only the local copy is delivered. Otherwise each joined participant other than
     * mMyId gets a separate send: reliable when iReliable is nonzero, unreliable otherwise. Three
     * joined including self gives two sends, plus the local copy when iPreventReceive is 0.
     */
    public static void Broadcast(byte[] pBuffer, int iPreventReceive, int iReliable) {
        if (mRoomId == null) {
            if (iPreventReceive == 0)
                MainActivity.GetThis().m_NativeBridge.OnGooglePlusRTMReceivedMessage(mMyId, pBuffer);
            return;
        }

        for (Participant p : mParticipants) {
            if (p.getStatus() != Participant.STATUS_JOINED)
                continue;

            if (true == p.Pa().equals(mMyId))
                continue;

            if (iReliable != 0) {
                // Reaching the size threshold only logs an error; the buffer is still sent.
                if (1400 <= pBuffer.length)
                    Log.e(TAG, "broadcast too much big size buffer.");
                Games.p.sendReliableMessage(CGooglePlus.GetApiClient(), null, pBuffer, mRoomId, p.Pa());
            } else {
                if (1168 <= pBuffer.length)
                    Log.e(TAG, "broadcast too much big size buffer.");
                Games.p.sendUnreliableMessage(CGooglePlus.GetApiClient(), pBuffer, mRoomId, p.Pa());
            }
        }

        // The local copy is delivered after the sends and uses the same native callback as
        // incoming messages, with mMyId as sender.
        if (iPreventReceive == 0)
            MainActivity.GetThis().m_NativeBridge.OnGooglePlusRTMReceivedMessage(mMyId, pBuffer);
    }

    static void ShowInvitations() {
        // show out invitation inbox screen
        Intent invIntent = Games.n.getInvitationInboxIntent(CGooglePlus.GetApiClient());
        // The picked invitation comes back as RC_INVITATION_INBOX and is handled by
        // HandleInvitationInboxResult.
        MainActivity.GetThis().startActivityForResult(invIntent, RC_INVITATION_INBOX);

        // clear invite id form overlay
        mInviteIds.clear();
    }

    static void InvitePlayers(int iMinOpponents, int iMaxOpponents, boolean allowAutoMatch) {
        // launch the player selection screen
        Intent intent = Games.p.getSelectOpponentsIntent(CGooglePlus.GetApiClient(), iMinOpponents, iMaxOpponents, allowAutoMatch);
        // The chosen players come back as RC_SELECT_PLAYERS and are handled by
        // HandleSelectPlayersResult, which creates the room.
        MainActivity.GetThis().startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    private static void StartGame() {
        MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_StartGame");
    }

    static void ShowWaitingRoom(Room room) {
        // minimum number of players required for our game
        // For simplicity, we require everyone to join the game before we start it
        // (this is signaled by Integer.MAX_VALUE).

        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // The waiting room's outcome comes back as RC_WAITING_ROOM, where RESULT_OK leads to
        // StartGame.
        Intent i = Games.p.getWaitingRoomIntent(CGooglePlus.GetApiClient(), room, MIN_PLAYERS);

        // show waiting room UI
        MainActivity.GetThis().startActivityForResult(i, RC_WAITING_ROOM);
    }

    /**
     * Room lifecycle callbacks. A successful join or create stores the room id and opens the
     * waiting room; onRoomConnected only refreshes the participants.
     */
    static class CRoomUpdateListener implements RoomUpdateListener {

        @Override
        public void onJoinedRoom(int statusCode, Room room) {
            Log.i(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");

            // A failed join leaves mRoomId as it was and sends nothing to the native side.
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                return;
            }
            // save room ID so we can leave cleanly before the game starts
            mRoomId = room.N();

            // show the waiting room UI
            ShowWaitingRoom(room);
        }

        @Override
        public void onLeftRoom(int statusCode, String roomId) {
            Log.i(TAG, "onLeftRoom, code " + statusCode);
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_LeftRoom");
        }

        @Override
        public void onRoomConnected(int statusCode, Room room) {
            Log.i(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                return;
            }

            UpdateParticipants(room);
        }

        @Override
        public void onRoomCreated(int statusCode, Room room) {
            Log.i(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");

            // The native side tells success from failure by the first SendMsg argument: 0 on
            // failure, 1 on success, with the same message text.
            if (statusCode != GamesStatusCodes.STATUS_OK) {
                MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_onRoomCreated");
                Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
                return;
            }
            // save room ID so we can leave cleanly before the game starts
            mRoomId = room.N();
            MainActivity.GetThis().m_NativeBridge.SendMsg(1, 0, "G+RTM_onRoomCreated");

            // show the waiting room UI
            ShowWaitingRoom(room);
        }
    }

    static class CRealTimeMessageReceivedListener implements RealTimeMessageReceivedListener {

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
            // Forwards the raw bytes with the b() value as the sender id, through the same
            // callback Broadcast uses for its local copy.
            byte[] bytes = realTimeMessage.a();
            String szId = realTimeMessage.b();

            MainActivity.GetThis().m_NativeBridge.OnGooglePlusRTMReceivedMessage(szId, bytes);
        }
    }

    /**
     * Status callbacks; most only re-read the participant list from the room they are given.
     */
    static class CRoomStatusUpdateListener implements RoomStatusUpdateListener {

        @Override
        public void onConnectedToRoom(Room room) {
            Log.i(TAG, "onConnectedToRoom.");

            //get participants and my ID:
            mRoomId = room.N();
            mParticipants = room.nc();
            mMyId = room.a(Games.r.getCurrentPlayerId(CGooglePlus.GetApiClient()));

            // log the room ID and my participant ID
            Log.i(TAG, "Room ID: " + mRoomId);
            Log.i(TAG, "My ID " + mMyId);
            Log.i(TAG, "<< CONNECTED TO ROOM>>");
        }

        @Override
        public void onDisconnectedFromRoom(Room room) {
            Log.i(TAG, "onDisconnectedFromRoom(" + room + ")");
            // Clears only mRoomId; mParticipants and mMyId keep their last values, and the native
            // side is not told.
            mRoomId = null;
        }

        @Override
        public void onP2PConnected(String participantId) {
            Log.i(TAG, "onP2PConnected(" + participantId + ")");
        }

        @Override
        public void onP2PDisconnected(String participant) {
            Log.i(TAG, "onP2PDisconnected(" + participant + ")");
        }

        @Override
        public void onPeerDeclined(Room room, List<String> arg1) {
            Log.i(TAG, "onPeerDeclined(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> arg1) {
            Log.i(TAG, "onPeerInvitedToRoom(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeerJoined(Room room, List<String> arg1) {
            Log.i(TAG, "onPeerJoined(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeerLeft(Room room, List<String> lstPeers) {
            Log.i(TAG, "onPeerLeft(" + room + ")");
            UpdateParticipants(room);

            // One message per departed peer, formatted "G+RTM_PeerLeft|" plus the id; two peers
            // leaving give two messages, sent after the list refresh.
            for (String szPeers : lstPeers)
                MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_PeerLeft|" + szPeers);
        }

        @Override
        public void onPeersConnected(Room room, List<String> arg1) {
            Log.i(TAG, "onPeersConnected(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> arg1) {
            Log.i(TAG, "onPeersDisconnected(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onRoomAutoMatching(Room room) {
            Log.i(TAG, "onRoomAutoMatching(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onRoomConnecting(Room room) {
            Log.i(TAG, "onRoomConnecting(" + room + ")");
            UpdateParticipants(room);
        }
    }

    static class CInvitationReceivedListener implements OnInvitationReceivedListener {
        // called when an invitation is received
        @Override
        public void onInvitationReceived(Invitation invitation) {
            Log.i(TAG, "onInvitationReceived(" + invitation.X() + ")");
            // Appended without a duplicate check, so a repeated id would be counted twice by
            // GetNumInvitations.
            mInviteIds.add(invitation.X());
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+ReceivedInvitation");
        }

        @Override
        public void onInvitationRemoved(String invitationId) {
            Log.i(TAG, "onInvitationRemoved(" + invitationId + ")");
            // Removes only the first matching id. The break right after remove ends the loop
            // before the iterator could see the modified list. The native side is notified even
            // when no id matched.
            for (String szInviteId : mInviteIds) {
                if (true == szInviteId.equals(invitationId)) {
                    mInviteIds.remove(szInviteId);
                    break;
                }
            }
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RemovedInvitation");
        }
    }

    private static void HandleSelectPlayersResult(int response, Intent data) {
        // A cancelled screen or missing result data both send the native side back to the main
        // screen, and no room is created.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_SwitchToMainScreen");
            return;
        }

        if (data == null) {
            Log.w(TAG, "G+RTM-handle select players result data null");
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_SwitchToMainScreen");
            return;
        }

        Log.i(TAG, "Select players UI succeeded.");

        // get the invitee list
        final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        Log.i(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        // Auto-match criteria are added only when either count is positive, always with an
        // exclusive mask of 0.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.a(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.i(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        Log.i(TAG, "Creating room...");
        // The invitees and both listeners are set before the build. Room creation is asynchronous,
        // and its outcome arrives in onRoomCreated.
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.a(m_RoomUpdateListener);
        rtmConfigBuilder.a(invitees);
        rtmConfigBuilder.a(m_RealTimeMessageReceivedListener);
        rtmConfigBuilder.a(m_RoomStatusUpdateListener);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.a(autoMatchCriteria);
        }
        RoomConfig roomConfig = rtmConfigBuilder.a();
        Games.p.create(CGooglePlus.GetApiClient(), roomConfig);

        Log.i(TAG, "Room created, waiting for it to be ready...");
    }

    private static void HandleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_SwitchToMainScreen");
            return;
        }

        Log.i(TAG, "Invitation inbox UI succeeded.");
        // Takes the invitation chosen in the inbox and joins the room it belongs to.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

        AcceptInviteToRoom(inv.X());
    }

    private static void AcceptInviteToRoom(String invId) {
        Log.i(TAG, "Accepting invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.a(m_RoomUpdateListener);
        // The same message and status listeners as on the create paths, so a joined room fills the
        // same static fields.
        roomConfigBuilder.a(invId).a(m_RealTimeMessageReceivedListener).a(m_RoomStatusUpdateListener);
        RoomConfig roomConfig = roomConfigBuilder.a();
        Games.p.join(CGooglePlus.GetApiClient(), roomConfig);
        // Sent as soon as the join request is issued, before onJoinedRoom reports whether it
        // succeeded.
        MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "G+RTM_AcceptInviteToRoom");
    }

    static void UpdateParticipants(Room room) {
        // A null room keeps the previous participant list.
        if (room == null)
            return;

        mParticipants = room.nc();
    }

    static void CreateRoom(int minAutoMatch, int maxAutoMatch, int exclusiveMask) {
        // Auto-match-only room with no invitees; when not logged in nothing happens and the native
        // side gets no message.
        if (true == CGooglePlus.IsLogin()) {
            Bundle kBundle = RoomConfig.a(minAutoMatch, maxAutoMatch, exclusiveMask);
            RoomConfig.Builder kRoomConfig = RoomConfig.a(m_RoomUpdateListener);
            kRoomConfig.a(m_RealTimeMessageReceivedListener);
            kRoomConfig.a(m_RoomStatusUpdateListener);
            kRoomConfig.a(kBundle);
            Games.p.create(CGooglePlus.GetApiClient(), kRoomConfig.a());
        }
    }

}
