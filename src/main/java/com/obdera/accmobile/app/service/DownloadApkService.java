/*
 * Started service that downloads an update APK with FileDownloader, shows its progress in a
 * notification and then opens the system installer. onStartCommand reads the "filePath" extra,
 * which is used as the download URL. startDownload saves the file in the download cache directory
 * under the URL's last path segment. The download listener updates the notification through the
 * static updateProgress and onDownloadError helpers, and on completion it launches the install
 * intent.
 */
package com.obdera.accmobile.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.util2.ToastHelper;
import app.util2.UriHelper;
import province.cache.FileCacheUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import app.network.ServerRedirect;

public class DownloadApkService extends Service {

    /**
     * The id is fixed, so every progress update replaces the same notification and
     * cancelNotification removes it.
     */
    public static int notificationId = 100;
    //渠道ID
    public static String channelId = "download";
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public String filePath;
    public File apkFile;

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets up FileDownloader with the connection creator from ServerRedirect each time the
        // service is created, before startDownload creates any task.
        FileDownloader.setupOnApplicationOnCreate(getApplication())
                .connectionCreator(ServerRedirect.fileDownloadConnectionCreator()).commit();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The toast is posted to the main looper so that it is shown from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ModelApplication.getInstance().getApplicationContext(),
                        "正在下载更新", Toast.LENGTH_LONG).show();
            }
        });
        // Despite its name, this extra holds the URL that FileDownloader downloads from.
        filePath = intent.getStringExtra("filePath");
        startDownload(filePath);
        // If we get killed, after returning from here, restart
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // DownloadBinder declares no methods of its own, so a bound client gets nothing to call
        // through it.
        return new DownloadBinder();
    }


    public class DownloadBinder extends Binder {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    public final void createNotificationBuilder() {
        // The builder is built once and reused, so channel, ticker and icon are set only on the
        // first call and later calls change only the text and progress.
        if (notificationBuilder == null) {
            //只在Android O之上需要渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel keeps high importance but has vibration and sound turned off, so
                // progress updates do not buzz or ring.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "通知", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                notificationBuilder = new NotificationCompat.Builder(this, channelId);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
            }

            // Priority 1 is PRIORITY_HIGH for devices before O. The notification is neither
            // auto-cancelled nor ongoing, so the user can swipe it away.
            notificationBuilder
                    .setTicker("下载通知")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(1).setAutoCancel(false).setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }
    }

    /**
     * 安装apk，7.0以上进行授权
     *
     * @param filePath 文件路径
     */
    public void installApk(Context context, String filePath) {
        ToastHelper.showToast(ModelApplication.getInstance().getApplicationContext(), "下载完成");
        // filePath here is a URI string, not a path: callers pass
        // UriHelper.getFileUri(...).toString(), and Uri.parse turns it back into a Uri.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer read the content behind the URI. Adding the same flag
        // again for API 24 and above changes nothing, because flags are OR-ed together.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //兼容7.0
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse(filePath),
                    "application/vnd.android.package-archive");
        } else {//7.0以下
            intent.setDataAndType(Uri.parse(filePath), "application/vnd.android.package-archive");
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller passes the service as context, not
        // an activity.
        context.startActivity(intent);
    }

    public void startDownload(String url) {
        // An empty or null URL stops here with a toast, and no notification is created.
        if(TextUtils.isEmpty(url)){
            Toast.makeText(ModelApplication.getInstance().getApplicationContext(), "更新地址错误", Toast.LENGTH_LONG).show();
            return;
        }

        // Only the last path segment is kept. For example, a URL ending in "/files/update.apk" is
        // saved as "update.apk" in the download cache directory, and any query string stays part
        // of that name.
        File file = new File(url);
        apkFile = new File(FileCacheUtil.getDownloadCacheDir(this), file.getName());

        final BaseDownloadTask task = FileDownloader.getImpl().create(url);

        Logger.logErrorWithTag("DownloadApkService","DownloadApkSer startDownloadFile " + "fileUri = " + UriHelper.getFileUri(DownloadApkService.this, apkFile));

        // Progress callbacks arrive at most once every 1500 ms.
        task.setPath(apkFile.getAbsolutePath()).setCallbackProgressMinInterval(1500).setListener(new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask task) {
                Logger.logInfo("DownloadApkSer blockComplete");
            }

            @Override
            public void completed(BaseDownloadTask task) {
                Logger.logInfo("DownloadApkSer completed");
                // This marks the notification complete and makes a tap on it open the installer,
                // then opens the installer directly as well.
                updateProgress(DownloadApkService.this,100, true);

                installApk(DownloadApkService.this, UriHelper.getFileUri(DownloadApkService.this, getApkFile(DownloadApkService.this)).toString());
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Logger.logInfo("DownloadApkSer connected");
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                Logger.logInfo("DownloadApkSer error");
                // On failure the progress notification is cancelled and the user is told to try
                // again. Nothing here restarts the download.
                onDownloadError(DownloadApkService.this);
                ToastHelper
                        .showToast(ModelApplication.getInstance().getApplicationContext(), "下载更新失败,请重试");
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.logInfo("DownloadApkSer paused");
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.logInfo("DownloadApkSer pending");
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Logger.logInfo("DownloadApkSer progress");
                // This guard avoids dividing by an unknown or zero total. Example: 3,000,000 of
                // 12,000,000 bytes gives 0.25 * 100 = 25, so the notification shows 25%.
                if (totalBytes > 0) {
                    updateProgress(DownloadApkService.this, (int) (soFarBytes / (float) totalBytes * 100), false);
                }
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
                Logger.logInfo("DownloadApkSer retry");
            }

            @Override
            public void warn(BaseDownloadTask task) {
                Logger.logInfo("warn");

            }
        });
        // A task that reports a reused old file opens the installer at once, with no notification.
        // Otherwise the task is started unless it is already running, and a notification at 0%
        // appears.
        if (task.isReusedOldFile()) {
            installApk(DownloadApkService.this, UriHelper.getFileUri(DownloadApkService.this, apkFile).toString());
            Logger.logErrorWithTag("DownloadApkService", "DownloadApkSer downloadTask.isReusedOldFile");
        } else if (!task.isRunning()) {
            task.start();
            updateNotification(0, false);
            ToastHelper.showToast(ModelApplication.getInstance().getApplicationContext(), "下载更新中...");
        }
    }

    /**
     * Progress 100 clears the bar and shows the finished text. isCompleted also attaches a
     * PendingIntent to the installer so that a tap installs. Example: (40, false) shows 40% with a
     * 40/100 bar and no tap action.
     */
    public final void updateNotification(int progress, boolean isCompleted) {
        createNotificationBuilder();

        notificationBuilder.setContentTitle("正在下载更新");
        if (progress == 100) {
            notificationBuilder
                    .setProgress(0, 0, false)
                    .setContentText("下载完成");
        } else {
            notificationBuilder.setContentText("完成" + progress + "%")
                    .setProgress(100, progress, false);
        }
        if (isCompleted) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri = UriHelper.getFileUri(DownloadApkService.this, apkFile);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Request code 0 with FLAG_UPDATE_CURRENT means a later completion updates this same
            // PendingIntent instead of creating another one.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder
                    .setProgress(0, 0, false)
                    .setContentText("下载完成，点击安装");
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * These static helpers just forward to the instance that is passed in. The anonymous listener
     * calls them with DownloadApkService.this.
     */
    public static void updateProgress(DownloadApkService downloadApkService, int progress, boolean isCompleted) {
        downloadApkService.updateNotification(progress, isCompleted);
    }

    public static void onDownloadError(DownloadApkService downloadApkService) {
        downloadApkService.cancelNotification();
    }

    public static File getApkFile(DownloadApkService downloadApkService) {
        return downloadApkService.apkFile;
    }
}
