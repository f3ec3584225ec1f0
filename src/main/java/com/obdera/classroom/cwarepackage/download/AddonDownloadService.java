/*
 * A service that ensures libarm.so exists in a caller-given directory. It reuses a copy in the
 * download directory or downloads one first, then copies it over, reporting each step by
 * broadcasts with action com.obdera.libarm.downlaod and an int "cmd" extra. onStartCommand chooses
 * the path, while downloadLibrary runs FileDownloadTask on a worker thread that posts to
 * DownloadHandler. The handler renames the finished .tp file and calls copyLibraryToArmPath. The
 * busy flag lets one start request proceed, and each ending path clears it before stopSelf; a loss
 * of network is routed to the same failure message.
 */
package com.obdera.classroom.cwarepackage.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.SDCardUtil;
import com.obdera.framework.utils.StringUtil;

import app.download.util.DownloadUtil;
import app.download.task.FileDownloadTask;
import app.util2.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 文件下载
 */
public class AddonDownloadService extends Service {

    public Context context;
    public FileDownloadTask downloadTask;
    public DownloadHandler handler;
    /**
     * Set when a start request is accepted and cleared by each path that ends with stopSelf.
     */
    public boolean busy = false;
    /**
     * 库下载目录
     */
    public String libDir;
    /**
     * 库目录
     */
    public String armPath;

    // 网络广播接收器
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean networkStatus = DownloadUtil.checkNetworkAvailable(context);
            // Only a loss of connectivity is acted on; regaining the network sends nothing.
            if (!networkStatus) {
                Message msg = new Message();
                msg.what = -1;
                // Uses the same what value (-1) as a download failure, so the handler cancels the
                // task and stops the service.
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Created on the thread running onCreate, the main thread for a service, so handleMessage
        // runs there too.
        handler = new DownloadHandler();
        // 获取下载的目录
        libDir = DownloadUtil.getAvailableDownloadPath(null);
        // 注册广播监听网络状态变化
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requests arriving while busy, or with a null intent, are ignored.
        if (!busy && intent != null) {
            busy = true;
            // 下载
            if (intent.hasExtra("vitamioLibARMPath")) {
                armPath = intent.getStringExtra("vitamioLibARMPath");

                // 存储卡不可用
                if (!StringUtil.isNotNull(libDir)
                        || !SDCardUtil.detectAvailableDirectory(libDir)) {
                    if (downloadTask != null) {
                        downloadTask.setCancelled(true);
                    }
                    // 发送消息
                    Intent intentBrodcast = new Intent();
                    intentBrodcast.setAction("com.obdera.libarm.downlaod");
                    intentBrodcast.putExtra("cmd", -1);
                    intentBrodcast.putExtra("msg", "存储卡空间不足");
                    sendBroadcast(intentBrodcast);
                    busy = false;
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }

                // 不存在自动下载存储库
                File tfile = new File(libDir, "libarm.so");
                // Only the final name counts; a partial download carries the .tp suffix and does
                // not skip the download.
                if (!tfile.exists()) {
                    downloadLibrary();
                } else {
                    copyLibraryToArmPath();
                }

            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            downloadTask.setCancelled(true);
        }
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载库
     */
    public final void downloadLibrary() {
        // download() is called off the main thread, and its progress, completion and failure come
        // back as messages to handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writes to libarm.so.tp, which is renamed to libarm.so only when message 11
                // arrives.
                downloadTask = new FileDownloadTask(
                        "https://downloads.example/android/libarm.so", libDir,
                        "libarm.so.tp", 3, handler,
                        AddonDownloadService.this.context);
                try {
                    downloadTask.download();
                } catch (Exception e) {
                    e.printStackTrace();

                    // An exception thrown by download() is turned into the same -1 message used
                    // for network loss.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    public final void copyLibraryToArmPath() {
        // 拷贝library到目标目录
        new Thread() {
            @Override
            public void run() {
                // 创建目标目录
                FileUtil.createFolder(armPath);
                // Creates an empty target file first; the broadcast is cmd 8 only if it exists and
                // copyFile reports success, otherwise cmd -1.
                File tfile = new File(armPath, "libarm.so");
                try {
                    tfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File sfile = new File(libDir, "libarm.so");

                if (tfile.exists() && FileUtil.copyFile(sfile, tfile)) {
                    Intent intent = new Intent();
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", 8);
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.obdera.libarm.downlaod");
                    intent.putExtra("cmd", -1);
                    sendBroadcast(intent);
                }
                // Both outcomes end the run, allowing the next start request through.
                AddonDownloadService.this.busy = false;
                AddonDownloadService.this.stopSelf();
            }
        }.start();
    }

    /**
     * 下载器消息处理
     */
    public class DownloadHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            Intent brodcast = new Intent();
            // msg.obj is read as a map, which only case 5 actually uses.
            Map<String, Object> values = (Map<String, Object>) msg.obj;
            switch (msg.what) {
                // 下载完成
                case 11:
                    brodcast.setAction("com.obdera.libarm.downlaod");
                    // Broadcast before the rename, so a failed rename is followed by a second
                    // broadcast with cmd -1.
                    brodcast.putExtra("cmd", 11);
                    sendBroadcast(brodcast);
                    String realName = libDir + File.separator + "libarm.so";
                    // Renames libDir/libarm.so.tp to libDir/libarm.so, so a later start finds the
                    // file and copies without downloading.
                    if (FileUtil.renameFile(realName + ".tp", realName)) {
                        copyLibraryToArmPath();
                    } else {
                        Intent failBrodcast = new Intent();
                        failBrodcast.setAction("com.obdera.libarm.downlaod");
                        failBrodcast.putExtra("cmd", -1);
                        sendBroadcast(failBrodcast);
                        busy = false;
                        stopSelf();
                    }
                    break;
                // 下载失败
                case -1:
                    // Cancels the task, broadcasts cmd -1, clears busy and stops.
                    if (downloadTask != null) {
                        downloadTask.setCancelled(true);
                    }
                    brodcast.setAction("com.obdera.libarm.downlaod");
                    brodcast.putExtra("cmd", -1);
                    sendBroadcast(brodcast);
                    busy = false;
                    stopSelf();
                    break;
                // 下载进度
                case 5:
                    // String.valueOf turns a missing percent entry into the text "null", which is
                    // broadcast as is.
                    String percent = String.valueOf(values.get("percent"));
                    brodcast.setAction("com.obdera.libarm.downlaod");
                    brodcast.putExtra("cmd", 5);
                    brodcast.putExtra("percent", percent);
                    Logger.info("Addon", percent);
                    sendBroadcast(brodcast);
                    break;
            }
        }
    }

}
