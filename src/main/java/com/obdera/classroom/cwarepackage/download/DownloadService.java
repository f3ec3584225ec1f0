/*
 * Runs queued downloads one at a time: a background thread started in onCreate takes the first
 * task from DownloadRegistry, makes it the registry's current task, and builds and starts a
 * ServerDownloadTask for it. After startDownloadTask returns, the thread removes the task, waits a
 * second, and re-reads the queue, calling stopSelf once it is empty. Downloaders report back
 * through Messages to DownloadHandler, which updates the notification, throttles callbacks and
 * rebroadcasts progress locally. A local receiver cancels a single task, and a connectivity
 * receiver pauses everything. fileDownloaders is read and changed from the worker thread, the
 * handler and both receivers.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.SDCardUtil;
import com.obdera.framework.utils.StringUtil;

import app.player.res.ViewIds;
import app.download.task.DownloadRegistry;
import app.download.task.ServerDownloadTask;
import app.download.task.TaskMarker;
import download.task.DownloadIndex;
import download.task.DownloadListener2;
import download.task.DownloadNotification;
import download.task.DownloadTaskBase;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** 下载服务 */
public class DownloadService extends Service {
  /**
   * Created with the no-argument Handler constructor inside onCreate, which runs on the main
   * thread, so handleMessage runs on that thread's looper.
   */
  public DownloadHandler handler;
  public List<ServerDownloadTask> fileDownloaders;
  public DownloadListener2 downloadCallback;
  public DownloadCancelReceiver cancelReceiver;
  public DownloadNotification notificationHelper;
  public String currentFileName;
  /**
   * Starts at 4, so the first size-change message raises it to 5 and fires onComplete at once;
   * after the reset to 0, every fifth message fires it again.
   */
  public int updateCount = 4;
  public Context context;
  public LocalBroadcastManager broadcastManager;
  /**
   * The default is replaced in onCreate by the registry value and passed to each
   * ServerDownloadTask.
   */
  public int threadCount = 4;
  /**
   * Written by the worker thread for each task, then passed into the downloader and matched
   * against the downloaders when the task finishes.
   */
  public DownloadTaskBase currentTaskInfo;
  /**
   * Assigned from DownloadRegistry.getState() when a completion message (what 8) arrives.
   */
  public TaskMarker pendingTask;

  /** 网络广播接收器 */
  public BroadcastReceiver networkReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          boolean pause = false;
          if (downloadCallback != null) {
            pause = downloadCallback.isPaused();
          }

          // Only pauses; regaining connectivity does not restart anything here.
          if (!NetUtil.detectAvailable(context) || pause) {
            pauseAllDownloads();
          }
        }
      };

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    this.context = this;
    cancelReceiver = new DownloadCancelReceiver();
    handler = new DownloadHandler();
    // A CopyOnWriteArrayList, so iteration on one thread does not throw when another thread adds
    // or removes a downloader.
    fileDownloaders = new CopyOnWriteArrayList<>();
    downloadCallback = DownloadRegistry.getCallback();
    threadCount = DownloadRegistry.getThreadCount();
    notificationHelper =
        DownloadNotification.getInstance(
            context, DownloadRegistry.getCallbackClass(), "下载", ViewIds.playerLayoutId);
    broadcastManager = LocalBroadcastManager.getInstance(this.context);
    // Must come after cancelReceiver and broadcastManager are assigned, because registerReceivers
    // registers both receivers.
    registerReceivers();
    // 线程启动
    new Thread(
            new Runnable() {
              @Override
              public void run() {

                // 判断是否有下载任务列表，如果有下载任务取出第一个任务开始下载，当任务下载完成，且下载列表不为空时，继续下载下页
                List<DownloadTaskBase> taskList = DownloadRegistry.getTasks();
                // The queue is re-read at the end of every pass, so tasks added meanwhile are
                // picked up, and pauseAllDownloads clearing the registry ends the loop.
                while (taskList.size() > 0) {
                  currentTaskInfo = taskList.get(0);
                  // startDownloadTask reads the task from the registry, not from this thread, so
                  // it must be set first.
                  DownloadRegistry.setCurrentTask(currentTaskInfo);
                  startDownloadTask();
                  // Removed whatever the outcome: finished, failed, rejected or paused.
                  DownloadRegistry.removeTask(currentTaskInfo);

                  // 从下载任务列表里将已完成的任务去掉
                  if (fileDownloaders != null) {
                    try {
                      // The list is copy-on-write, so removing inside a for-each is safe; the
                      // break right after it ends the loop. Only the first match is removed.
                      for (ServerDownloadTask d : fileDownloaders) {
                        if (d.getDownloadInfo().equals(currentTaskInfo.getDownloadIndex())) {
                          fileDownloaders.remove(d);
                          break;
                        }
                      }
                      // Waits one second between tasks; any exception here is printed and the loop
                      // goes on.
                      Thread.sleep(1000);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                  taskList = DownloadRegistry.getTasks();
                }
                // Reached once the registry is empty; this leads to onDestroy.
                stopSelf();
              }
            })
        .start();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
    // Downloaders are flagged as cancelled before the receivers that could reach them are
    // unregistered.
    pauseAllDownloads();
    broadcastManager.unregisterReceiver(cancelReceiver);
    unregisterReceiver(networkReceiver);
    cancelReceiver = null;
    networkReceiver = null;
    notificationHelper.cancel();
    super.onDestroy();
  }

  /** 暂停所有下载任务 */
  public final void pauseAllDownloads() {
    List<DownloadTaskBase> tasks = DownloadRegistry.getTasks();
    if (tasks != null && tasks.size() > 0) {
      // Downloaders are flagged only while the registry has a current task; the queue itself is
      // cleared either way.
      if (DownloadRegistry.getCurrentTask() != null && fileDownloaders != null) {
        for (ServerDownloadTask fileDownloader : fileDownloaders) {
          fileDownloader.setCancelled(true);
        }
      }
      // With the queue empty, the worker loop ends after its current pass.
      DownloadRegistry.clearTasks();
      DownloadRegistry.getState();
    }
  }

  /** 下载出错时取消对应的下载任务 */
  public final void reportDownloadError(DownloadIndex downloadIndex, int errorCode) {
    // Flags every downloader whose index matches, while the cancel receiver stops at the first
    // match.
    if (fileDownloaders != null) {
      for (ServerDownloadTask d : fileDownloaders) {
        if (d.getDownloadInfo().equals(downloadIndex)) {
          d.setCancelled(true);
        }
      }
    }
    DownloadRegistry.getState();
  }

  /** 从文件路径中获取文件名 */
  public final String getFileNameFromUrl(String downloadUrl) {
    // For "host/dir/video.mp4?t=1" this gives "video.mp4?t=1", then the query cut leaves
    // "video.mp4"; with no '/', lastIndexOf is -1 and the whole string is kept.
    String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
    if (filename.contains("?")) {
      filename = filename.substring(0, filename.indexOf("?"));
    }
    return filename;
  }

  public final class DownloadCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only cmd 4 acts here; the cmd 5 and cmd 8 broadcasts that DownloadHandler sends under the
      // same action land in default and are ignored.
      int signal = intent.getIntExtra("cmd", -1);
      switch (signal) {
        case 4:
          DownloadIndex downloadIndex =
              (DownloadIndex) intent.getSerializableExtra("downloadIndex");
          if (fileDownloaders != null) {
            for (ServerDownloadTask d : fileDownloaders) {
              if (d.getDownloadInfo().equals(downloadIndex)) {
                d.setCancelled(true);
                break;
              }
            }
          }
          break;
        default:
          break;
      }
    }
  }

  public final void registerReceivers() {
    // The cancel receiver is registered with LocalBroadcastManager, so it hears only in-process
    // broadcasts; the network receiver is registered on the Context for the system connectivity
    // action.
    IntentFilter filter1 = new IntentFilter();
    filter1.addAction("com.obdera.frame.downloadUpdate");
    broadcastManager.registerReceiver(cancelReceiver, filter1);
    IntentFilter filter2 = new IntentFilter();
    filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(networkReceiver, filter2);
  }

  /** 根据下载url下载文件 */
  public final void startDownloadTask() {
    DownloadIndex downloadIndex;
    String downloadPath;
    String downloadUrl;
    DownloadTaskBase currentTask = DownloadRegistry.getCurrentTask();
    if (currentTask != null) {
      // 开始下载
      downloadIndex = currentTask.getDownloadIndex();
      downloadUrl = currentTask.getDownloadUrl();
      downloadPath = currentTask.getDownloadPath();
      FileUtil.createFolder(downloadPath);
      Logger.info("DownloadService", "开始下载文件时path=" + downloadPath);
      // The path and URL are checked after createFolder has already been called with the path.
      if (StringUtil.isEmpty(downloadPath) || StringUtil.isEmpty(downloadUrl)) {
        Logger.info(
            "DownloadService",
            "下载出错并发送消息，path=" + downloadPath + ";downloadUrl=" + downloadUrl);
        // Code 14 is reported for an empty path or URL, 15 when the space check fails, and 13 when
        // download() throws.
        reportDownloadError(downloadIndex, 14);
      } else {
        // 下载文件名
        currentFileName = currentTask.getFileName();
        // With no file name on the task, it falls back to the last URL segment.
        if (currentFileName == null || "".equals(currentFileName)) {
          currentFileName =
              getFileNameFromUrl(downloadUrl); // currentTask上没有传进来的文件名，文件名就是downloadurl的后缀了
        }
        boolean stopDown = false;
        if (downloadCallback != null) {
          stopDown = downloadCallback.isPaused();
        }
        // 判断网络情况和请求状态情况，如果网络不可用，取消下载
        if (!NetUtil.detectAvailable(context) || stopDown) {
          Logger.info("DownloadService", "判断网络不满足条件取消和暂停所有下载");
          pauseAllDownloads();
        } else {
          // 判断磁盘剩余空间
          if (!SDCardUtil.detectAvailableDirectory(downloadPath, 300)) {
            Logger.info(
                "DownloadService",
                "下载出错并发送消息，path=" + downloadPath + ";downloadUrl=" + downloadUrl);
            reportDownloadError(downloadIndex, 15);
          } else {
            // The service handler is passed in so the downloader's progress, completion and
            // failure messages reach DownloadHandler.
            ServerDownloadTask fileDownloader =
                new ServerDownloadTask(
                    context,
                    handler,
                    downloadUrl,
                    downloadPath,
                    threadCount,
                    currentFileName,
                    downloadIndex,
                    downloadCallback,
                    currentTaskInfo,
                    DownloadRegistry.isRunning(),
                    DownloadRegistry.getBaseUrl(),
                    DownloadRegistry.getBackupUrl());
            // Added before download() so the cancel and error paths can find the downloader while
            // it runs.
            fileDownloaders.add(fileDownloader);
            try {
              fileDownloader.download();
            } catch (Exception e) {
              Logger.error("DownloadService", "fileDownloader.download()执行出现异常：" + e.toString());
              e.printStackTrace();
              // On an exception the downloader is closed first, then its task is reported with
              // code 13.
              fileDownloader.closeService();
              reportDownloadError(downloadIndex, 13);
            }
          }
        }
      }
    }
  }

  // 下载消息消息类
  public class DownloadHandler extends Handler {

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
      Intent intent;
      // msg.obj must be a Map holding at least "downloadIndex"; which other keys are read depends
      // on msg.what.
      Map<String, Object> map = (Map<String, Object>) msg.obj;
      int downloadSize;
      int size;
      int percent;
      DownloadIndex downloadIndex = (DownloadIndex) map.get("downloadIndex");
      switch (msg.what) {
        case 5: // 下载文件大小有变化
          downloadSize = (Integer) map.get("downloadSize");
          size = (Integer) map.get("size");
          percent = (Integer) map.get("percent");
          notificationHelper.updateProgress(percent, currentFileName);
          // Only a strictly larger downloaded size counts as overrun; it broadcasts cmd 8 and
          // skips the progress update and callback.
          if (downloadSize > size) {
            Logger.info("DownloadService", "下载中发现下载文件大小>=文件大小");
            intent = new Intent();
            intent.setAction("com.obdera.frame.downloadUpdate");
            intent.putExtra("cmd", 8);
            intent.putExtra("downloadIndex", downloadIndex);
            broadcastManager.sendBroadcast(intent);
            break;
          }
          // The current task's stored size is updated before the callback and broadcast.
          DownloadRegistry.getCurrentTask().setDownloadSize(downloadSize);
          // 计数超过4次后才通知一次回调
          if (downloadCallback != null) {
            updateCount++;
            if (updateCount > 4) {
              downloadCallback.onComplete(downloadIndex, downloadSize);
              updateCount = 0;
            }
          }
          // 下载中广播模式
          intent = new Intent();
          intent.setAction("com.obdera.frame.downloadUpdate");
          intent.putExtra("cmd", 5);
          intent.putExtra("downloadIndex", downloadIndex);
          intent.putExtra("downloadSize", downloadSize);
          intent.putExtra("size", size);
          intent.putExtra("percent", percent);
          broadcastManager.sendBroadcast(intent);
          break;
        // Completion message: reports the final size, then records the registry state in
        // pendingTask.
        case 8:
          if (downloadCallback != null) {
            downloadCallback.onComplete(downloadIndex, (Integer) map.get("downloadSize"));
          }
          pendingTask = DownloadRegistry.getState();
          break;
        case -1: // 下载文件下载失败
          // "errorType" must be present and an Integer, or the unboxing throws.
          int errorCode = (Integer) map.get("errorType");
          reportDownloadError(downloadIndex, errorCode);
          break;

        default:
          break;
      }
    }
  }
}
