// Stand-in for the APK expansion downloader library (not served by any registry): starts the download service and delivers its messages to the client.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    /**
     * No download can finish without a licence, so this stand-in keeps no record of finished ones:
     * every call needs the licence check and starts the service.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(DownloaderService.EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
        return LVL_CHECK_REQUIRED;
    }

    /** The client's messenger receives the service's messages on the main thread. */
    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                    }
                }
            });

            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (service != null) {
                        client.onServiceConnected(new Messenger(service));
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            private boolean mBound = false;

            /** Binds to the service once it runs; its messenger then goes to the client. */
            @Override
            public void connect(Context c) {
                mBound = c.bindService(new Intent(c, serviceClass), mConnection, 0);
            }

            @Override
            public void disconnect(Context c) {
                if (mBound) c.unbindService(mConnection);
                mBound = false;
            }
        };
    }
}
