// Stand-in for the APK expansion downloader library (not served by any registry): the download service, whose licence check always fails.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

public abstract class DownloaderService extends Service implements IDownloaderService {
    public static final String EXTRA_PENDING_INTENT = "EPI";

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS) {
                setDownloadFlags(msg.arg1);
            } else if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                onClientUpdated(msg.replyTo);
            }
        }
    };
    private final Messenger mServiceMessenger = new Messenger(mHandler);
    private Messenger mClientMessenger;
    private int mState = IDownloaderClient.STATE_IDLE;

    /**
     * This stub never calls these three abstract methods, unlike the library's service, which uses
     * the key and salt for its licence check.
     */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    /**
     * The file's address comes only from the licence server, whose stand-in here always refuses:
     * its answer arrives on the main thread and fails the download as unlicensed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setState(IDownloaderClient.STATE_FETCHING_URL);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.w("DownloaderService", "licence refused");
                setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    /**
     * Flags are ignored here, unlike the library's service, which can let a paused download go on
     * over cellular.
     */
    @Override
    public void setDownloadFlags(int flags) {
    }

    /** A new client is told the current state. */
    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClientMessenger = clientMessenger;
        sendState();
    }

    private void setState(int state) {
        mState = state;
        sendState();
    }

    private void sendState() {
        if (mClientMessenger == null) {
            return;
        }
        try {
            mClientMessenger.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
        } catch (RemoteException e) {
            mClientMessenger = null;
        }
    }
}
