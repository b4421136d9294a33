// Stand-in for the APK expansion downloader library (not served by any registry): expansion file names and paths in the app's OBB folder.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {
    private static final String[] STATE_IDS = { "state_unknown", "state_idle", "state_fetching_url", "state_connecting",
            "state_downloading", "state_completed", "state_paused_by_request", "state_paused_need_cellular_permission",
            "state_paused_wifi_disabled_need_cellular_permission", "state_paused_roaming", "state_paused_sdcard_unavailable",
            "state_failed_unlicensed", "state_failed_fetching_url", "state_failed_canceled", "state_failed" };

    /** main.VERSION.PACKAGE.obb, or patch.VERSION.PACKAGE.obb. */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return new File(c.getObbDir(), fileName).getPath();
    }

    /** True when the file is in the OBB folder with the expected size; a wrong-sized one may be deleted. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    /** A name for the state, for logging. */
    public static String getDownloaderStringResourceIDFromState(int state) {
        return STATE_IDS[state >= 0 && state < STATE_IDS.length ? state : 0];
    }
}
