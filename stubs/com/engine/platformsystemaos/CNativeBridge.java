// Stand-in for the native engine (its library is not in this repository): records what the engine receives.
package com.engine.platformsystemaos;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native engine's JNI bridge, whose library is not in this repository. Each call
 * is logged and kept in order in {@link #ms_Calls}, as "Name(arg, ...)", where a test or the
 * launcher can read what the engine received.
 */
public class CNativeBridge {
    public static final List<String> ms_Calls = new ArrayList<>();

    private static void Receive(String name, Object... args) {
        String call = name + "(" + Arrays.deepToString(args).replaceAll("^\\[|\\]$", "") + ")";
        Log.d("CNativeBridge", call);
        synchronized (ms_Calls) {
            ms_Calls.add(call);
        }
    }

    public static void OnInitSystem(String apkPath, String packageName) { Receive("OnInitSystem", apkPath, packageName); }
    public static void OnBack() { Receive("OnBack"); }
    public static void OnPause() { Receive("OnPause"); }
    public static void OnResume() { Receive("OnResume"); }
    public static void SendEvent(String json) { Receive("SendEvent", json); }

    public void SendMsg(int param1, int param2, String msg) { Receive("SendMsg", param1, param2, msg); }
    public void OnUpdate() { Receive("OnUpdate"); }
    public void OnResizeWindow(int width, int height) { Receive("OnResizeWindow", width, height); }
    public void OnSurfaceCreated() { Receive("OnSurfaceCreated"); }
    public void OnTouchDown(int finger, float x, float y) { Receive("OnTouchDown", finger, x, y); }
    public void OnTouchMove(int finger, float x, float y) { Receive("OnTouchMove", finger, x, y); }
    public void OnTouchUp(int finger, float x, float y) { Receive("OnTouchUp", finger, x, y); }
    public void OnTouchCancel(int finger, float x, float y) { Receive("OnTouchCancel", finger, x, y); }
    public void OnGooglePlusLoadedData(byte[] data) { Receive("OnGooglePlusLoadedData", data); }
}
