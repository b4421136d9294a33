/*
 * Reads ANDROID_ID through the activity's content resolver, hashes its UTF-8 bytes with MD5 and
 * writes the 16 digest bytes as 32 hex characters. It returns an empty string if hashing throws.
 */
package com.engine.platformsystemaos;

import android.provider.Settings;

import java.security.MessageDigest;

/**
 * This device's ad test-device id: the MD5 of Settings.Secure.ANDROID_ID in upper-case hex.
 */
public class CAdmobDeviceId {
    public static String GetId() {
        String androidId = Settings.Secure.getString(MainActivity.GetThis().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id is hashed as an empty string instead of failing.
        if( null == androidId ) {
            androidId = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for( byte b : digest ) {
                // Masking with 0xff makes the byte unsigned, so a byte of -1 prints as FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
