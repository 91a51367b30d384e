/*
 * Downloads APK files into the public Downloads directory through the Android DownloadManager,
 * finds an earlier download by its URL, reports its progress and state, and opens the system
 * package installer on the finished file. Both download entry points first look up an existing row
 * with queryDownload and pass it to a completion handler. Only when that handler returns false is
 * a new request enqueued. A receiver registered for ACTION_DOWNLOAD_COMPLETE then runs the same
 * handler once the new download ends. The visible path shows toasts and launches the installer,
 * while the Wi-Fi-only quiet path posts a "DownloadApkFinished" event through EventCenter instead.
 * Download ids move between methods as long or int, with -1 meaning no row.
 */
package com.bralatix.game.clientbase;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

@SuppressLint("NewApi")
public class ApkDownloader {

    /**
     * Returned by the download and lookup methods when no row matches the URL or a request could
     * not be enqueued; getApkDownloadStatus maps it straight to DOWNLOAD_STATUS_NONE.
     */
    public static final int UNKOWN_DOWNLOAD_ID = -1;
    /**
     * Codes returned by getApkDownloadStatus, each mapped from one DownloadManager STATUS_ value;
     * NONE covers an unknown id, a missing row, an unlisted status or a failed query.
     */
    public static final int DOWNLOAD_STATUS_NONE = 0;
    public static final int DOWNLOAD_STATUS_RUNNING = 1;
    public static final int DOWNLOAD_STATUS_PAUSED = 2;
    public static final int DOWNLOAD_STATUS_PENDING = 3;
    public static final int DOWNLOAD_STATUS_FINISHED = 4;
    public static final int DOWNLOAD_STATUS_FAILED = 5;
    public static final int DOWNLOAD_STATUS_INSTALLED = 6;

    @SuppressLint("NewApi")
    public static long downloadApk(final Context context, String downloadApkUrl) {
        // The URL must end in ".apk", compared case-insensitively, or -1 is returned before
        // DownloadManager is touched; for example ".../Game.APK" passes but ".../game.apk?v=2"
        // does not.
        if (!downloadApkUrl.toLowerCase().endsWith(".apk")) {
            return UNKOWN_DOWNLOAD_ID;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Reuse check: if the URL already has a row, the handler returns true when it is still
        // running, paused or pending, or finished with the installer scheduled, and that id is
        // returned without starting a second download; a failed row is removed by the handler and
        // falls through to a fresh request.
        long localIdx = queryDownload(context, downloadApkUrl);
        if (localIdx != UNKOWN_DOWNLOAD_ID) {

            if (handleDownloadedApk(context, localIdx)) {
                return localIdx;
            }
        }
        Uri uri = Uri.parse(downloadApkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setVisibleInDownloadsUi(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        String apkFileName = downloadApkUrl.substring(downloadApkUrl.lastIndexOf("/") + 1, downloadApkUrl.toLowerCase().lastIndexOf(".apk") + 4);
        // Setting a public external destination throws when external storage is unavailable; the
        // catch then shows the no-storage toast and returns -1 instead of an id.
        try {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
            final long reference = manager.enqueue(request);
            UIThread.run(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "程序已开始下载！", Toast.LENGTH_SHORT).show();
                }
            });
            // Kept in the static field until its download completes; after handling the matching
            // id it unregisters itself and clears the field.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context2, Intent intent) {
                    // ACTION_DOWNLOAD_COMPLETE is broadcast for every DownloadManager download, so
                    // broadcasts for other ids are ignored; a missing extra reads as -1 and never
                    // matches a real reference.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != reference) {
                        return;
                    }
                    handleDownloadedApk(context2, reference);
                    context2.unregisterReceiver(this);
                    receiver = null;
                }
            };
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            return reference;
        } catch (Exception e) {
            UIThread.run(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "您的手机缺少存储空间，无法进行下载！", Toast.LENGTH_SHORT).show();
                }
            });
            return UNKOWN_DOWNLOAD_ID;
        }
    }

    /**
     * Holds the receiver registered by the latest downloadApk call; each new call overwrites it.
     */
    public static BroadcastReceiver receiver;


    /**
     * 静默下载
     *
     * @param context
     * @param downloadApkUrl
     */
    public static int downloadApkQuiet(final Context context, String downloadApkUrl) {
        // Quiet variant: an empty URL, a URL not ending in ".apk", or a network type that
        // AppUtils.getNetworkTypeName does not report as "WIFI" each return -1 with nothing
        // enqueued.
        if (TextUtils.isEmpty(downloadApkUrl))
            return UNKOWN_DOWNLOAD_ID;
        if (!downloadApkUrl.toLowerCase().endsWith(".apk") || !AppUtils.getNetworkTypeName(context).equals("WIFI")) {
            return UNKOWN_DOWNLOAD_ID;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //判断当前这条下载任务是否已经存在
        final long localIdx = queryDownload(context, downloadApkUrl);
        if (localIdx != UNKOWN_DOWNLOAD_ID) {

            // Same reuse rule as downloadApk, but the quiet handler posts an event rather than
            // opening the installer, so an existing finished or in-progress download is returned
            // as is.
            if (handleDownloadedApkQuiet(context, (int) localIdx)) {
                Log.i("downloader", "localIdx = " + localIdx + " so return");
                return (int) localIdx;
            }
        }
        Uri uri = Uri.parse(downloadApkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Limits the transfer to Wi-Fi, so DownloadManager waits rather than switching to mobile
        // data if the connection changes after enqueueing.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        String apkFileName = downloadApkUrl.substring(downloadApkUrl.lastIndexOf("/") + 1, downloadApkUrl.toLowerCase().lastIndexOf(".apk") + 4);
        final long reference;
        try {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
            reference = manager.enqueue(request);
            Log.i("downloader", "reference = " + reference);
            // Receiver is not kept in a field; it only reacts to its own reference and unregisters
            // itself after handling it.
            context.registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != reference) {
                        return;
                    }
                    // The reference is narrowed to int because the quiet handler and this method's
                    // return type both take int ids.
                    handleDownloadedApkQuiet(context, (int) reference);
                    context.unregisterReceiver(this);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            e.printStackTrace();
            return UNKOWN_DOWNLOAD_ID;
        }
        return (int) reference;
    }

    /**
     * 返回表示进度的字符串 "当前值|总值"
     *
     * @param context
     * @param apkDownloadUrl
     */
    public static String queryDownloadProgress(Context context, String apkDownloadUrl) {
        DownloadManager.Query query = new DownloadManager.Query();
        DownloadManager manager = (DownloadManager) context.getSystemService(
                Context.DOWNLOAD_SERVICE);
        // A URL with no row gives -1; filtering by that id then matches no row in normal use, so
        // the method falls through to "-1|-1".
        int idx = queryDownload(context, apkDownloadUrl);
        query.setFilterById(idx);
        Cursor c = manager.query(query);
        if (c != null && c.moveToFirst()) {
            //下载文件大小
            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            //已经下载的大小
            int downloadSizeIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            // Both columns are byte counts read as int; DownloadManager reports total size as -1
            // until it is known, e.g. 1048576 of 4194304 bytes yields "1048576|4194304".
            int max = c.getInt(sizeIndex);
            int cur = c.getInt(downloadSizeIndex);
            c.close();

            return String.valueOf(cur) + "|" + String.valueOf(max);
        }
        if (c != null) {
            c.close();
        }
        // Returned when the query gives no cursor or no row for the id.
        return "-1|-1";
    }

    /**
     * Scans every download row visible to this app and returns the id of the first whose source
     * URI equals url ignoring case, as an int; a SecurityException from the query is logged and
     * treated as not found.
     */
    public static int queryDownload(Context context, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return UNKOWN_DOWNLOAD_ID;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        try {
            Cursor cursor = manager.query(query);
            if (cursor != null) {
                int idIdx = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
                int uriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                // Stops at the first match, closing the cursor before returning its id.
                while (cursor.moveToNext()) {
                    String downloadUrl = cursor.getString(uriIdx);
                    if (downloadUrl.equalsIgnoreCase(url)) {
                        int id = cursor.getInt(idIdx);
                        cursor.close();
                        return id;
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return UNKOWN_DOWNLOAD_ID;
    }

    /**
     * 判断apk的下载状态
     *
     * @param context
     * @param idx
     * @return DOWNLOAD_STATUS_NONE, DOWNLOAD_STATUS_RUNNING, DOWNLOAD_STATUS_PAUSED, DOWNLOAD_STATUS_PENDING,
     * DOWNLOAD_STATUS_FINISHED, DOWNLOAD_STATUS_FAILED
     */
    public static int getApkDownloadStatus(Context context, int idx) {
        // The -1 sentinel skips the query and reports no download.
        if (idx == UNKOWN_DOWNLOAD_ID) {
            return DOWNLOAD_STATUS_NONE;
        }
        // Stays NONE when no row matches, the status is not one of the five cases, or anything in
        // the query throws.
        int status = DOWNLOAD_STATUS_NONE;
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(idx);
            Cursor cursor = manager.query(query);
            if (cursor.moveToFirst()) {
                switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    case DownloadManager.STATUS_FAILED:
                        status = DOWNLOAD_STATUS_FAILED;
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        status = DOWNLOAD_STATUS_PAUSED;
                        break;
                    case DownloadManager.STATUS_PENDING:
                        status = DOWNLOAD_STATUS_PENDING;
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        status = DOWNLOAD_STATUS_RUNNING;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        status = DOWNLOAD_STATUS_FINISHED;
                        break;
                    default:
                        break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * apk下载完成后的操作
     *
     * @param context
     */
    private static boolean handleDownloadedApkQuiet(Context context, int localIdx) {
        // Returns true when the caller should reuse this download: still running, paused or
        // pending, or finished with the file on disk, in which case a LuaJavaEvent named
        // DownloadApkFinished carrying the id as text is dispatched. Returns false for a finished
        // download whose file is gone, a failed download or a missing row.
        Log.e("downloader", "handleDownloadedApkQuiet idx = " + localIdx);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(localIdx);
        Cursor cursor = manager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {

                String mimeString = manager.getMimeTypeForDownloadedFile(localIdx);
                Uri uri = manager.getUriForDownloadedFile(localIdx);

                String apkPath = getRealFilePath(context, uri);
                // The local path is resolved from the download's URI and must name an existing
                // file, otherwise the finished download counts as lost and false lets the caller
                // enqueue again.
                if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {//已经下载成功的
                    Event event = new Event("LuaJavaEvent");
                    event.addProperty("downloadIdx", Integer.toString(localIdx));
                    event.addProperty("EventName", "DownloadApkFinished");
                    EventCenter.dealEvent(event);
                    cursor.close();
                    return true;
                }
                cursor.close();
                return false;
            } else if (status == DownloadManager.STATUS_FAILED) {
                // Failed rows are removed so that the caller's next request starts a fresh
                // download; control then falls through to return false.
                manager.remove(localIdx);
            } else if (status == DownloadManager.STATUS_PAUSED
                    || status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_RUNNING) {
                cursor.close();
                return true;
            }
        }
        cursor.close();

        return false;
    }

    /**
     * True only when the URL's download succeeded and its resolved local file still exists; a
     * failed row is removed along the way, and any exception leaves the result false.
     */
    public static boolean isApkExist(Context context, String apkUrl) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        int idx = queryDownload(context, apkUrl);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(idx);
        Cursor cursor = manager.query(query);
        boolean exists = false;
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Uri uri = manager.getUriForDownloadedFile(idx);
                    String apkPath = getRealFilePath(context, uri);
                    if (!TextUtils.isEmpty(apkPath)) {
                        exists = new File(apkPath).exists();
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    manager.remove(idx);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * 安装指定的游戏
     *
     * @param context
     * @param apkUrl
     */
    public static void installApk(final Context context, String apkUrl) {
        // Looks up the URL's download and, if it succeeded and the file still exists, opens the
        // package installer after a 500 ms delay; a vanished file shows a toast, a failed row is
        // removed, and other states do nothing.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        int localIdx = queryDownload(context, apkUrl);
        query.setFilterById(localIdx);
        Cursor cursor = manager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Uri uri = manager.getUriForDownloadedFile(localIdx);

                final String path = getRealFilePath(context, uri);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {//已经下载成功的
                    UIThread.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The path and file are checked again when the delayed runnable fires,
                            // since the file may disappear during the 500 ms wait.
                            if (TextUtils.isEmpty(path)) {
                                return;
                            }
                            File apkFile = new File(path);
                            Log.e("ifo", "installApk path = " + path);
                            if (apkFile != null && apkFile.exists()) {
                                Intent intent = new Intent();
                                // Needed because context may not be an Activity, and starting an
                                // activity from a non-activity context requires a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.intent.action.VIEW");
                                // A file URI with the APK MIME type routes the VIEW intent to the
                                // system package installer.
                                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                context.startActivity(intent);
                            }
                        }
                    }, 500);
                } else {
                    UIThread.run(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "抱歉！当前下载程序已经被删除。", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                manager.remove(localIdx);
            }
        }
        cursor.close();
    }

    /**
     * 根据系统 URI 获取真实的文件路径
     *
     * @param context
     * @param contentUri
     */
    public static String getRealFilePath(final Context context, final Uri contentUri) {
        // Turns a URI into a filesystem path: no scheme or the file scheme uses the URI path, the
        // content scheme reads the DATA column through the content resolver, and other schemes
        // give "". A null URI or any exception also gives "", which callers test with
        // TextUtils.isEmpty.
        try {
            if (null == contentUri) return "";
            final String scheme = contentUri.getScheme();
            String data = "";
            if (scheme == null)
                data = contentUri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 when the provider lacks the column, leaving
                        // data as "".
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
            return data;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * apk下载完成后的操作
     *
     * @param context
     */
    private static boolean handleDownloadedApk(final Context context, long idx) {
        // Returns true when no new request is needed: still running, paused or pending; finished
        // on a pre-Honeycomb system, where the user is told to install by hand; or finished as an
        // APK whose file exists, with the installer scheduled after 500 ms. Returns false for a
        // deleted file (with a toast), a failed row, a missing row, or a finished file whose MIME
        // type is not an APK.
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(idx);
        Cursor cursor = manager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // getMimeTypeForDownloadedFile and getUriForDownloadedFile used below need
                // Honeycomb, so older systems only get the manual-install toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    UIThread.run(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "抱歉！当前系统版本过低，请手动到下载中心安装。", Toast.LENGTH_SHORT).show();
                        }
                    });
                    cursor.close();
                    return true;
                }
                String mimeString = manager.getMimeTypeForDownloadedFile(idx);
                // Only files that DownloadManager types as APK go to the installer; any other type
                // falls through to return false.
                if (mimeString.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    Uri uri = manager.getUriForDownloadedFile(idx);
                    String apkPath = getRealFilePath(context, uri);
                    if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {//已经下载成功的
                        UIThread.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.intent.action.VIEW");
                                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                                context.startActivity(intent);
                            }
                        }, 500);
                    } else {
                        UIThread.run(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "抱歉！当前下载程序已经被删除。", Toast.LENGTH_SHORT).show();
                            }
                        });
                        cursor.close();
                        return false;
                    }
                    cursor.close();
                    return true;
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                // A failed download is removed so downloadApk can enqueue the URL again; the
                // method then returns false.
                manager.remove(idx);
            } else if (status == DownloadManager.STATUS_PAUSED
                    || status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_RUNNING) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

}
