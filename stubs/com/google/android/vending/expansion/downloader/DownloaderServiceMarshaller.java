// Stand-in for the APK expansion downloader library (not served by any registry): sends a client's requests to the service as messages.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Each proxy call sends one Message: flags in arg1, the client's messenger in replyTo; a failed
 * send is only logged.
 */
public class DownloaderServiceMarshaller {
    public static final int MSG_SET_DOWNLOAD_FLAGS = 1;
    public static final int MSG_CLIENT_UPDATED = 2;

    public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
        return new IDownloaderService() {
            private void send(int what, int arg1, Messenger replyTo) {
                Message msg = Message.obtain(null, what, arg1, 0);
                msg.replyTo = replyTo;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    Log.e("DownloaderService", "service gone", e);
                }
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_CLIENT_UPDATED, 0, clientMessenger);
            }
        };
    }
}
