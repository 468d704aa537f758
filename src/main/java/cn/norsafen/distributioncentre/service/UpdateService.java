/*
 * Downloads an update APK with the system DownloadManager and reports its progress and completion.
 * onStartCommand takes a Messenger and an apkUrl from the start intent. initDownloadManager then
 * queues the download and registers a completion receiver and a content observer. While the
 * download runs, DownloadChangeObserver sends the percent done to the Messenger. On completion,
 * DownloadReceiver finds the local file and either broadcasts the download id locally (Android 8.0
 * and up) or opens the installer itself, then stops the service, and onDestroy unregisters both
 * listeners.
 */
package cn.norsafen.distributioncentre.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class UpdateService extends Service {

    /**
     * The downloads provider URI for this app's own downloads. The observer watches it and
     * everything below it for changes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private DownloadReceiver mDownloadReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private DownloadChangeObserver mDownloadObserver;
    private Messenger mMessenger;
    /**
     * Holds the id returned by enqueue, which the observer uses to filter its progress queries.
     * The completion receiver uses the id carried in each broadcast instead.
     */
    private long mLastDownloadId = 0;
    private String mApkUrl = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All fields are set here from the start intent before initDownloadManager reads mApkUrl.
        // The intent must carry a Messenger under "messenger" and a URL under "apkUrl".
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mMessenger = (Messenger) intent.getExtras().get("messenger");
        mApkUrl = intent.getStringExtra("apkUrl");
        initDownloadManager();
        // Not restarted after a kill: a restart brings no intent, so no messenger or apk url.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are registered together in initDownloadManager, so they are null only if
        // no start command has run.
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
    }


    /**
     * 创建系统下载请求
     */
    private void initDownloadManager() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mDownloadReceiver = new DownloadReceiver();
        // The last path segment becomes the file name. For example, a URL ending in
        // /app-release.apk is saved as app-release.apk in this app's external Downloads folder.
        Uri uri = Uri.parse(mApkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 下载过程中显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        String fileName = uri.getLastPathSegment();
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);

        // The listeners are registered only after enqueue, so mLastDownloadId is already set
        // before the first progress change is handled.
        mLastDownloadId = downloadManager.enqueue(request);
        registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // With a null Handler, onChange is not delivered through the main looper, and the observer
        // does no UI work itself.
        mDownloadObserver = new DownloadChangeObserver(null);
        getContentResolver().registerContentObserver(CONTENT_URI, true, mDownloadObserver);
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 stands for a missing id. queryDownloadedApk returns null for it, which leads
                // to the error toast.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                File apkFile = queryDownloadedApk(completeDownloadId);
                if (apkFile == null) {
                    // The toast is posted to the main looper, so it is shown on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toasty.error(UpdateService.this, "没有获取到安装包").show();
                        }
                    });
                    return;
                }

                // From Android 8.0 the service does not open the installer itself. It broadcasts a
                // local "downloadId" intent carrying the id and leaves the install to whatever
                // receiver handles that intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intentInstall = new Intent("downloadId");
                    intentInstall.putExtra("downloadId", completeDownloadId);
                    mLocalBroadcastManager.sendBroadcast(intentInstall);
                } else {
                    // 自动安装
                    installApk(completeDownloadId);
                }
                // The service stops after either install path, which runs onDestroy and removes
                // both listeners. It does not stop when the file lookup returns null.
                stopSelf();
            }
        }
    }

    /**
     * 内容观察者监听下载进度
     */
    private class DownloadChangeObserver extends ContentObserver {

        DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // On each change under CONTENT_URI, the observer queries this download's row again and
            // turns its byte counts into a whole percent. For example, 512 of 2048 bytes gives
            // round(0.25 × 100) = 25, which is sent as arg1 of a new Message.
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(mLastDownloadId);
            Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int totalSizeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesSoFarColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // 总大小
                long totalSize = cursor.getLong(totalSizeColumn);
                // 当前下载量
                long currentSize = cursor.getLong(bytesSoFarColumn);
                int progress = Math.round((float) currentSize / (float) totalSize * 100);
                Message message = Message.obtain();
                message.arg1 = progress;
                // 进度变化时发送message
                try {
                    // The Messenger is the one passed in at start. A RemoteException, thrown when
                    // its target has gone away, is only printed.
                    mMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed whether or not a row matched.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 下载完成之后自动安装
     */
    private void installApk(long downloadId) {
        //通过downLoadId查询下载的apk
        Intent install = new Intent(Intent.ACTION_VIEW);
        File apkFile = queryDownloadedApk(downloadId);
        // NEW_TASK is needed because startActivity is called from a Service rather than an
        // Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "cn.norsafen.distributioncentre.fileProvider", apkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }

    /**
     * Returns a file only for a download with this id whose status is successful and whose local
     * URI is not empty. Every other case, including id -1, gives null.
     */
    private File queryDownloadedApk(long downloadId) {
        File targetApkFile = null;
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = manager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        Uri uri = Uri.parse(uriString);
                        // COLUMN_LOCAL_URI holds a URI string; its path part is taken as the
                        // location of the file on disk.
                        targetApkFile = new File(uri.getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }
}
