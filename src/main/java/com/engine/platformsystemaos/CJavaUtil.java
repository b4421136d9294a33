package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Small helpers shared by the platform classes. Init must be called with the activity first.
 */
public class CJavaUtil {
    /** Salt of the expansion downloader's obfuscated licence data. */
    public static final byte[] GOOGLE_SALT = new byte[] { 1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84 };

    private static final String UUID_KEY = "CJavaUtil_UUID";
    private static Activity m_Activity = null;

    public static void Init(Activity activity) {
        m_Activity = activity;
    }

    /** An id for this install, made on first use and kept in the app's preferences. */
    public static String GetUUID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_Activity);
        String id = prefs.getString(UUID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(UUID_KEY, id).apply();
        }
        return id;
    }

    /** Converts dp to pixels with the display density of the activity given to Init. */
    public static int ToPixel(float dp) {
        return (int) (dp * m_Activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
