/*
 * Robolectric tests of ApkDownloader: enqueuing an APK URL, reusing a pending or running download
 * of the same URL, the Wi-Fi-only quiet mode, progress and status queries, and the install prompt
 * after completion. The FinishedDownloads shadow supplies the cursor values, MIME type and file
 * URI the downloader reads. finish completes a download as the system would, and connect fakes the
 * active network, so a test is a sequence of these calls and assertions.
 */
package com.bralatix.game.clientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.bralatix.game.AppTestBase;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Registers the shadow for every test in this class.
 */
@Config(shadows = ApkDownloaderTest.FinishedDownloads.class)
public class ApkDownloaderTest extends AppTestBase {
    private static final String URL = "https://downloads.example.org/game/Game.APK";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * Fills what Robolectric's download manager leaves out: its cursor reads only the status as
     * an int, and it keeps no finished file, so the request's destination stands for it.
     */
    @Implements(DownloadManager.class)
    public static class FinishedDownloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Columns other than the status are read through getLong and narrowed: bytes so far of
            // 500 comes back from getInt as 500.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS)
                            ? super.getInt(column) : (int) getLong(column);
                }
            };
        }

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            // Every download is reported as an APK, which assertInstallOffered checks on the
            // install intent.
            return APK_TYPE;
        }

        @Implementation
        protected Uri getUriForDownloadedFile(long id) {
            return request(id).getDestination();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private static ShadowDownloadManager.ShadowRequest request(long id) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Two extractions: the shadow of the manager gives the request, whose own shadow exposes
        // its status, sizes and destination.
        return Shadow.extract(((ShadowDownloadManager) Shadow.extract(manager)).getRequest(id));
    }

    /** Marks the download finished, with its file written, and tells the app as the system does. */
    private File finish(long id) throws Exception {
        // The status is set before the broadcast, so a receiver that queries the download sees
        // success.
        request(id).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(request(id).getDestination().getPath());
        apk.getParentFile().mkdirs();
        // The file is created because install and existence checks look for it on disk.
        apk.createNewFile();
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the broadcast and any work posted with up to 500 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        return apk;
    }

    /** Robolectric's network info has no type name: it is set as Android sets it. */
    private void connect(int type, String typeName) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // Set by reflection because getNetworkTypeName returns this name, and "" when it is
        // missing.
        setField(info, "mTypeName", typeName);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    private void assertInstallOffered(File apk) {
        // getNextStartedActivity returns the oldest started intent not yet taken.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void downloadApkEnqueuesAndOffersTheInstallWhenFinished() throws Exception {
        // A .zip URL is refused with -1, while the uppercase .APK URL below is accepted.
        assertEquals(-1, ApkDownloader.downloadApk(context, "https://downloads.example.org/game.zip"));
        long id = ApkDownloader.downloadApk(context, URL);
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        // A running download of the same URL returns its id, and the request count shows nothing
        // new was enqueued.
        assertEquals(id, ApkDownloader.downloadApk(context, URL));
        assertEquals(1, ((ShadowDownloadManager) Shadow.extract(context.getSystemService(Context.DOWNLOAD_SERVICE)))
                .getRequestCount());
        // The start toast is posted, so it appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("程序已开始下载！", ShadowToast.getTextOfLatestToast());
        // The destination file keeps the last segment of the URL.
        assertTrue(request(id).getDestination().getPath().endsWith("/Game.APK"));
        assertInstallOffered(finish(id));
        // The completion receiver is cleared once the download has finished.
        assertNull(ApkDownloader.receiver);
    }

    @Test
    public void quietDownloadRunsOnWifiOnlyAndTellsLua() throws Exception {
        Robolectric.buildActivity(GameActivityBase.class).setup();
        // Id 9 reappears in the expected Lua call below.
        EventCenter.setLuaCallBack(9);
        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // On a mobile network the quiet download is not started.
        assertEquals(-1, ApkDownloader.downloadApkQuiet(context, URL));
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        int id = ApkDownloader.downloadApkQuiet(context, URL);
        // The request may use only Wi-Fi.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request(id).getAllowedNetworkTypes());
        request(id).setStatus(DownloadManager.STATUS_PENDING);
        // A pending download is reused just like a running one.
        assertEquals(id, ApkDownloader.downloadApkQuiet(context, URL));
        // A completion for an unknown id 99 must neither reach Lua nor unregister the receiver,
        // which the single expected Lua call and the later empty receiver list confirm.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        finish(id);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        // One call to callback 9, carrying the download id and the event name as JSON.
        assertEquals(Arrays.asList("callLuaFunctionWithString 9 {\"downloadIdx\":\"" + id
                + "\",\"EventName\":\"DownloadApkFinished\"}"), luaCalls());
    }

    @Test
    public void progressStatusAndPresenceFollowTheDownload() throws Exception {
        // Progress is "bytesSoFar|total", and "-1|-1" before any download of the URL.
        assertEquals("-1|-1", ApkDownloader.queryDownloadProgress(context, URL));
        assertEquals(ApkDownloader.DOWNLOAD_STATUS_NONE, ApkDownloader.getApkDownloadStatus(context, -1));
        int id = (int) ApkDownloader.downloadApk(context, URL);
        request(id).setTotalSize(2000);
        request(id).setBytesSoFar(500);
        assertEquals("500|2000", ApkDownloader.queryDownloadProgress(context, URL));
        request(id).setStatus(DownloadManager.STATUS_PAUSED);
        // Paused and running map to their own status constants.
        assertEquals(ApkDownloader.DOWNLOAD_STATUS_PAUSED, ApkDownloader.getApkDownloadStatus(context, id));
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals(ApkDownloader.DOWNLOAD_STATUS_RUNNING, ApkDownloader.getApkDownloadStatus(context, id));
        // Not present while the download is still running and no file exists.
        assertFalse(ApkDownloader.isApkExist(context, URL));
        File apk = finish(id);
        assertEquals(ApkDownloader.DOWNLOAD_STATUS_FINISHED, ApkDownloader.getApkDownloadStatus(context, id));
        assertTrue(ApkDownloader.isApkExist(context, URL));
        // Deleting the file makes isApkExist false even though the download status stays finished.
        apk.delete();
        assertFalse(ApkDownloader.isApkExist(context, URL));
    }

    @Test
    public void installApkOffersAFinishedFileAndToastsAMissingOne() throws Exception {
        long id = ApkDownloader.downloadApk(context, URL);
        File apk = finish(id);
        // Drops the install intent that finish already caused, so the next assertion sees only the
        // one from installApk.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ApkDownloader.installApk(context, URL);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertInstallOffered(apk);

        apk.delete();
        ApkDownloader.installApk(context, URL);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // A deleted file gives a toast and no install intent.
        assertEquals("抱歉！当前下载程序已经被删除。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
