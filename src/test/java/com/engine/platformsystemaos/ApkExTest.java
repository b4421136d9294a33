/*
 * Robolectric tests of the expansion-file flow: CApkExDownloaderClient checks an OBB file in the
 * activity's OBB folder, and its progress and results reach the engine as SendMsg calls recorded
 * in CNativeBridge.ms_Calls. A shadow clock moves forward on reads made off the main thread, so
 * the timed progress reports appear. The AsyncTask executor is replaced so that each task runs on
 * a new thread and is joined. Tests write a file, call StartDownload, idle the main looper and
 * read the ApkExDownload_ messages.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkExTest.TickingClock.class)
public class ApkExTest {
    private static final int SIZE = 600 * 1024; // three 256 KiB reads
    private MainActivity activity;

    /** Off the main thread each clock read moves the clock 1 ms, so every verified chunk is timed and reported. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class TickingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static long uptimeMillis() {
            // Only reads from other threads move the clock; reads on the main thread return the
            // paused clock unchanged.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            return ShadowPausedSystemClock.uptimeMillis();
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage, which holds the OBB folder
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CNativeBridge.ms_Calls.clear();
        // The verification task runs on its own thread; execute() returns when it has finished.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread t = new Thread(r);
            t.start();
            try {
                // Joining makes execute block until the task ends, so all of its posted messages
                // are queued before the test idles the looper.
                t.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Builds a one-entry zip stored without compression, so the archive holds the content bytes as
     * written and only the CRC guards them.
     */
    private static byte[] zip() throws IOException {
        byte[] content = new byte[SIZE];
        // The bytes cycle through 0 to 250. Any single flipped bit changes the CRC32, which is
        // what the corruption test relies on.
        for (int i = 0; i < SIZE; i++) content[i] = (byte) (i % 251);
        CRC32 crc = new CRC32();
        crc.update(content);
        ZipEntry entry = new ZipEntry("data.bin");
        // A STORED entry needs its size, compressed size and CRC set before putNextEntry, or
        // ZipOutputStream throws.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(SIZE);
        entry.setCompressedSize(SIZE);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            zos.putNextEntry(entry);
            zos.write(content);
        }
        return out.toByteArray();
    }

    /** Puts the bytes in the OBB folder as main expansion file version 5 and tells the client its size. */
    private void obb(byte[] data) throws IOException {
        // The name takes the form main.<version>.<package>.obb, using the version 5 that is also
        // passed to SetExApkInfo.
        File file = new File(activity.getObbDir(), "main.5." + activity.getPackageName() + ".obb");
        Files.write(file.toPath(), data);
        CApkExDownloaderClient.SetExApkInfo(0, 1, 5, data.length);
    }

    private static List<String> apkEx() {
        List<String> out = new ArrayList<>();
        // Keeps only ApkExDownload_ messages and drops the rest of the bridge traffic.
        for (String call : CNativeBridge.ms_Calls) if (call.contains("ApkExDownload_")) out.add(call);
        return out;
    }

    private static String last(List<String> calls, String msg) {
        String found = null;
        // The loop keeps overwriting, so this returns the last call with this message and a second
        // argument of 0, or null if there is none.
        for (String call : calls) if (call.endsWith(", 0, " + msg + ")")) found = call;
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validFileIsVerifiedWithProgressAndNoDownload() throws IOException {
        obb(zip());
        assertFalse(CApkExDownloaderClient.StartDownload());
        idle();
        List<String> calls = apkEx();
        assertEquals("SendMsg(0, 0, ApkExDownload_CheckValidate)", calls.get(0));
        assertTrue(last(calls, "ApkExDownload_CurSpeed") != null);
        assertTrue(last(calls, "ApkExDownload_TimeRemaining") != null);
        assertEquals("SendMsg(" + SIZE + ", 0, ApkExDownload_OverallTotal)", last(calls, "ApkExDownload_OverallTotal"));
        assertEquals("SendMsg(" + SIZE + ", 0, ApkExDownload_OverallProgress)", last(calls, "ApkExDownload_OverallProgress"));
        assertEquals("SendMsg(1, 0, ApkExDownload_CheckValidResult)", calls.get(calls.size() - 1));
    }

    @Test
    public void wrongCrcOrNotAZipFailsTheCheck() throws IOException {
        byte[] bad = zip();
        // Flipping one bit in the middle of the archive lands in the stored data, so the check
        // fails with result 0.
        bad[bad.length / 2] ^= 1;
        obb(bad);
        assertFalse(CApkExDownloaderClient.StartDownload());
        idle();
        assertEquals("SendMsg(0, 0, ApkExDownload_CheckValidResult)", last(apkEx(), "ApkExDownload_CheckValidResult"));

        CNativeBridge.ms_Calls.clear();
        // Zero bytes of the same length do not form a zip at all. The check starts and then fails,
        // with no progress messages in between.
        obb(new byte[bad.length]);
        assertFalse(CApkExDownloaderClient.StartDownload());
        idle();
        assertEquals(Arrays.asList("SendMsg(0, 0, ApkExDownload_CheckValidate)", "SendMsg(0, 0, ApkExDownload_CheckValidResult)"), apkEx());
    }

    @Test
    public void missingFileStartsTheServiceWhichReportsUnlicensed() {
        CApkExDownloaderClient.SetExApkInfo(0, 1, 5, 1234);
        assertTrue(CApkExDownloaderClient.StartDownload());
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CApkExDownloadService.class.getName(), started.getComponent().getClassName());
        // create() already runs the client's posted binds, so the binder is registered first.
        ServiceController<CApkExDownloadService> service = Robolectric.buildService(CApkExDownloadService.class, started);
        // Makes a bindService call to the service's component receive this service's binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(started.getComponent(), service.get().onBind(started));
        // Start flags 0 and start id 1 drive the service's start path.
        service.create().startCommand(0, 1);
        idle();
        List<String> calls = apkEx();
        assertEquals("SendMsg(0, 0, ApkExDownload_Unlicensed)", calls.get(calls.size() - 1));
    }

    @Test
    public void fullPathIsInTheObbFolderForASetSlotOnly() {
        CApkExDownloaderClient.SetExApkInfo(1, 0, 3, 10);
        assertEquals(new File(activity.getObbDir(), "patch.3." + activity.getPackageName() + ".obb").getPath(),
                CApkExDownloaderClient.GetExApkFullPath(1));
        assertEquals("", CApkExDownloaderClient.GetExApkFullPath(0));
    }

    @Test
    public void downloadStatesReachTheEngineAndCompletedValidates() {
        CApkExDownloaderClient client = CApkExDownloaderClient.GetSingleton();
        client.onDownloadStateChanged(IDownloaderClient.STATE_CONNECTING);
        client.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);
        client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED);
        client.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        idle();
        assertEquals(Arrays.asList("SendMsg(0, 0, ApkExDownload_Connecting)", "SendMsg(0, 0, ApkExDownload_Downloading)",
                "SendMsg(0, 0, ApkExDownload_Failed)", "SendMsg(0, 0, ApkExDownload_Completed)",
                "SendMsg(0, 0, ApkExDownload_CheckValidate)", "SendMsg(1, 0, ApkExDownload_CheckValidResult)"), apkEx());
    }
}
