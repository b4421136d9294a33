/*
 * Tests MainActivity end to end under Robolectric: startup, pause and resume, the back key, GL
 * frames, touches, text fields, permission results and file copying. Unlike the other tests, setUp
 * clears CNativeBridge.ms_Calls before it builds the activity, so the startup calls are kept and
 * the first test can check them. received() runs the main looper, drains the log and returns a
 * mutable copy. lifecycle() narrows that copy to the engine's pause and resume calls. Every check
 * compares these recorded strings, in order, with the expected calls.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clearing before setup() keeps OnInitSystem as the first recorded call, which the first
        // test depends on.
        CNativeBridge.ms_Calls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private List<String> received() {
        shadowOf(Looper.getMainLooper()).idle();
        // A new ArrayList survives the clear() below and can be changed by retainAll in
        // lifecycle().
        List<String> calls = new ArrayList<>(CNativeBridge.ms_Calls);
        CNativeBridge.ms_Calls.clear();
        return calls;
    }

    @Test
    public void startInitsEngineShowsGlViewAndHidesBars() {
        // OnInitSystem receives the APK path and the package name.
        assertEquals("OnInitSystem(" + activity.GetApkFilePath() + ", com.engine.platformsystemaos)", received().get(0));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CGLSurfaceView);
        View added = new View(activity);
        // AddView must put the view into the visible hierarchy, since isShown() is true only when
        // the view and all its parents are visible and attached.
        activity.AddView(added, new FrameLayout.LayoutParams(10, 20));
        assertTrue(added.isShown());
        // Startup registers a receiver for the screen-off broadcast, which the lifecycle test
        // uses.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        controller.windowFocusChanged(true);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with the three flags ignores any other visibility bits and requires all three to
        // be set after focus.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    /** The engine's pause and resume calls only: the SDKs also answer a resume. */
    private List<String> lifecycle() {
        List<String> calls = received();
        // retainAll keeps the order and any repeats of these two strings, so a double pause would
        // show up as two entries.
        calls.retainAll(Arrays.asList("OnPause()", "OnResume()"));
        return calls;
    }

    @Test
    public void lifecyclePausesAndResumesTheEngineOncePerPause() {
        // Drops the startup calls.
        received();
        controller.pause();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        controller.pause();
        // Pause, screen-off and a second pause together give only one OnPause; two resumes
        // likewise give one OnResume.
        assertEquals(Arrays.asList("OnPause()"), lifecycle());
        controller.resume();
        controller.resume();
        assertEquals(Arrays.asList("OnResume()"), lifecycle());

        // A screen-off while resumed pauses the engine on its own.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(Arrays.asList("OnPause()"), lifecycle());
        controller.resume();
        // Resumes and drains the log, so the phone checks start from a running, empty state.
        received();

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses the engine, and going back to idle resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(Arrays.asList("OnPause()"), lifecycle());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(Arrays.asList("OnResume()"), lifecycle());

        // A call that ends while the app is in the background resumes nothing.
        controller.pause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The only call is the pause from controller.pause(); going off-hook and then idle adds
        // nothing.
        assertEquals(Arrays.asList("OnPause()"), lifecycle());
    }

    @Test
    public void backKeyGoesToTheEngine() {
        received();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("OnBack()"), received());
    }

    @Test
    public void glFramesReachTheEngineUnlessPaused() throws Exception {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The renderer is a private field read by reflection. Renaming m_Renderer breaks this
        // test.
        Field field = CGLSurfaceView.class.getDeclaredField("m_Renderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
        List<String> gl = new ArrayList<>();
        // The proxy records the name of every GL10 method called and returns null.
        GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> { gl.add(method.getName()); return null; });
        received();
        renderer.onSurfaceCreated(gl10, null);
        renderer.onSurfaceChanged(gl10, 800, 480);
        renderer.onDrawFrame(gl10);
        // The size passed to onSurfaceChanged reaches the engine as OnResizeWindow(800, 480).
        assertEquals(Arrays.asList("OnSurfaceCreated()", "OnResizeWindow(800, 480)", "OnUpdate()"), received());

        controller.pause();
        received();
        renderer.onDrawFrame(gl10);
        // While paused, a frame sends nothing to the engine.
        assertEquals(Arrays.asList(), received());
        // Across all four renderer calls, the only GL calls made are one glClearColor and one
        // glClear.
        assertEquals(Arrays.asList("glClearColor", "glClear"), gl);
    }

    @Test
    public void touchesForwardEachPointer() {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        received();
        long now = SystemClock.uptimeMillis();
        // The simple obtain form makes a single pointer with id 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // POINTER_DOWN with index 1 shifted in (5 | 1 << 8 = 261) reports only the pointer at
        // index 1, under its id 7, not under its index.
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        // A move reports every pointer, in index order.
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE));
        // POINTER_UP at index 1 reports only pointer id 7.
        view.dispatchTouchEvent(touch(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        // A cancel is forwarded with its own coordinates, (1, 2).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 2, 0));
        assertEquals(Arrays.asList("OnTouchDown(0, 10.0, 20.0)", "OnTouchDown(7, 30.0, 40.0)",
                "OnTouchMove(0, 10.0, 20.0)", "OnTouchMove(7, 30.0, 40.0)", "OnTouchUp(7, 30.0, 40.0)",
                "OnTouchUp(0, 10.0, 20.0)", "OnTouchCancel(0, 1.0, 2.0)"), received());
    }

    /** Two fingers: id 0 at (10, 20) and id 7 at (30, 40). */
    private static MotionEvent touch(long now, int action) {
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        props[0].id = 0;
        props[1].id = 7;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        coords[0].x = 10;
        coords[0].y = 20;
        coords[1].x = 30;
        coords[1].y = 40;
        // Arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void textFieldReportsEditsDoneAndKeyboardHide() {
        CTextFieldAOS field = new CTextFieldAOS();
        field.SetId(5);
        field.SetHint("name");
        field.SetFrame(1, 2, 300, 40);
        field.SetFontSize(12);
        field.SetInputType(1);
        received();
        CCustomEditText edit = field.m_EditText;
        // After the setters, the EditText has a parent, and SetFrame's third argument gives its
        // layout width of 300.
        assertTrue(edit.getParent() != null);
        assertEquals("name", edit.getHint().toString());
        assertEquals(300, edit.getLayoutParams().width);

        field.SetText("abc");
        // SetText reports TextEdited with the field id 5 as the first value.
        assertEquals(Arrays.asList("SendMsg(5, 0, TextEdited)"), received());
        assertEquals("abc", field.GetText());

        // These are the IME action codes DONE (6), SEND (4), GO (2) and NEXT (5). Only three
        // TextEditDone messages are expected for the four codes.
        for (int code : new int[] { 6, 4, 2, 5 }) {
            edit.onEditorAction(code);
        }
        assertEquals(Arrays.asList("SendMsg(5, 0, TextEditDone)", "SendMsg(5, 0, TextEditDone)", "SendMsg(5, 0, TextEditDone)"), received());

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // An Enter key-up also reports done. Back before the IME reports KeyboardHide with 0 in
        // place of the field id.
        assertEquals(Arrays.asList("SendMsg(5, 0, TextEditDone)", "SendMsg(0, 0, KeyboardHide)"), received());

        field.RemoveView();
        received();
        // RemoveView leaves the EditText GONE once the looper has run.
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void permissionResultReachesTheCallback() {
        String camera = Manifest.permission.CAMERA;
        List<String> results = new ArrayList<>();
        Permission.CallbackResult callback = new Permission.CallbackResult() {
            public void OnSuccessed() { results.add("ok"); }
            public void OnFailed() { results.add("failed"); }
        };
        // Check returns true while the permission is not granted and false once it is, as the two
        // asserts show.
        assertTrue(Permission.Check(camera));
        Permission.Request(new String[] { camera }, callback);
        // The request code comes from the last recorded request. Results are passed back under
        // this code.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(activity.getApplication()).grantPermissions(camera);
        // A grant result of 0 (PERMISSION_GRANTED) calls OnSuccessed.
        activity.onRequestPermissionsResult(code, new String[] { camera }, new int[] { 0 });
        assertFalse(Permission.Check(camera));

        // These three results and the rationale-flagged Request below add three "failed" entries
        // in all after the "ok".
        activity.onRequestPermissionsResult(code, new String[] { camera }, new int[] { -1 });
        activity.onRequestPermissionsResult(code, new String[0], new int[0]);
        activity.onRequestPermissionsResult(code + 1, new String[] { camera }, new int[] { 0 });
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        Permission.Request(new String[] { camera }, callback);
        assertEquals(Arrays.asList("ok", "failed", "failed", "failed"), results);
    }

    @Test
    public void copyFileCopiesIntoExternalFilesDir() throws Exception {
        File src = new File(activity.getCacheDir(), "src.bin");
        try (FileOutputStream out = new FileOutputStream(src)) {
            // Writes 3000 zero bytes and then "end", so a copy that drops the tail fails the byte
            // comparison.
            out.write(new byte[3000]);
            out.write("end".getBytes());
        }
        // The destination name is resolved inside getExternalFilesDir(null).
        assertTrue(MainActivity.copyFile(activity, src.getPath(), "dst.bin"));
        assertTrue(Arrays.equals(Files.readAllBytes(src.toPath()),
                Files.readAllBytes(new File(activity.getExternalFilesDir(null), "dst.bin").toPath())));

        // A missing source still returns true and leaves an empty destination file.
        assertTrue(MainActivity.copyFile(activity, "/no/such/file", "empty.bin"));
        assertEquals(0, new File(activity.getExternalFilesDir(null), "empty.bin").length());
        // A destination inside a directory that does not exist makes copyFile return false.
        assertFalse(MainActivity.copyFile(activity, src.getPath(), "no/such/dir/dst.bin"));
    }
}
