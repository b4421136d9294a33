// Stand-in for the APK expansion downloader library (not served by any registry): what a client asks of the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void setDownloadFlags(int flags);

    /** Gives the service the messenger to which it sends state changes. */
    void onClientUpdated(Messenger clientMessenger);
}
