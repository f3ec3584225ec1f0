/*
 * Static logging facade for the player. Each message is logged under the tag DL_PLAYER in the form
 * "tag|msg". It goes to AppLogger on legacy devices and to Xlog on other devices. initLogger reads
 * the openLogStatus preference into logEnabled, then either closes logging or opens a file backend
 * in the external log directory; setLogOpen stores the preference and runs initLogger again. Error
 * messages are also uploaded through LogUploader when remoteLogEnabled is set, whatever logEnabled
 * holds.
 */
package player.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.player.util.DLPlayerFileLogger;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import app.core2.AppEnvironment;
import app.common.BasePreferences;
import app.util3.PackageUtil;
import app.util3.StorageUtil;
import app.lib.core.util.log.AppLogger;
import app.log.LogUploader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 播放器日志
 */
public class DLPlayerLog {

  /**
   * 远程日志是否开启
   */
  public static boolean remoteLogEnabled;
  /**
   * 日志是否开启
   */
  public static boolean logEnabled;

  /**
   * 是否为旧设备（API 15及以下或MIPS架构）
   */
  public static boolean isLegacyDevice() {
    // For example, a "mips" ABI on any API level, or any device at API 15 or below, takes the
    // legacy path.
    String cpu_abi = Build.CPU_ABI.toLowerCase();
    boolean isMips = cpu_abi.contains("mips");
    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || isMips;
  }

  /**
   * 关闭日志记录
   */
  public static void closeLogger() {
    // On legacy devices, closing installs a fresh file logger; on other devices it closes the Xlog
    // appender.
    if (isLegacyDevice()) {
      AppLogger.setFileLogger(new DLPlayerFileLogger(AppEnvironment.getAppContext()));
    } else {
      Log.appenderClose();
    }
  }

  /**
   * 打印调试日志
   */
  public static void debug(String AppTag, String msg) {
    if (logEnabled) {
      if (isLegacyDevice()) {
        AppLogger.debug("DL_PLAYER", AppTag + "|" + msg);
      } else {
        Log.d("DL_PLAYER", AppTag + "|" + msg);
      }
    }
  }

  /**
   * 打印错误日志
   */
  public static void error(String AppTag, String msg) {
    // The upload runs before and apart from the logEnabled check, so it happens even while local
    // logging is off.
    sendTestLog(msg);
    if (logEnabled) {
      if (isLegacyDevice()) {
        AppLogger.error("DL_PLAYER", AppTag + "|" + msg);
      } else {
        Log.e("DL_PLAYER", AppTag + "|" + msg);
      }
    }
  }

  /**
   * 打印错误日志
   */
  public static void errorWithCause(String AppTag, String msg, Throwable cause) {
    sendTestLog(msg);
    if (logEnabled) {
      if (isLegacyDevice()) {
        AppLogger.errorWithCause("DL_PLAYER", AppTag + "|" + msg, cause);
      } else {
        Log.e("DL_PLAYER", AppTag + "|" + msg, cause);
      }
    }
  }

  /**
   * 获取日志目录
   */
  public static String getLogDirectory() {
    // The path has the form external storage/package name/log/; the method returns null when the
    // SD card is unavailable or hasEnoughSpace with 50 fails.
    if (StorageUtil.isSdcardAvailable()) {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath();
      StringBuilder sb = new StringBuilder();
      sb.append(path);
      sb.append("/");
      sb.append(PackageUtil.getPackageInfo(AppEnvironment.getAppContext()).packageName);
      sb.append("/log/");
      String logPath = sb.toString();
      if (!StorageUtil.hasEnoughSpace(path, 50)) {
        return null;
      }
      return logPath;
    }
    return null;
  }

  /**
   * 是否允许开启日志记录
   */
  public static boolean isLogOpen() {
    // Defaults to false, so logging stays off until setLogOpen(true) has stored the preference.
    boolean enableFileLog = BasePreferences.getInstance().getBoolean("openLogStatus", false);
    return enableFileLog;
  }

  /**
   * 打印信息日志
   */
  public static void info(String AppTag, String msg) {
    if (logEnabled) {
      if (isLegacyDevice()) {
        AppLogger.info("DL_PLAYER", AppTag + "|" + msg);
      } else {
        Log.i("DL_PLAYER", AppTag + "|" + msg);
      }
    }
  }

  /**
   * 初始化日志
   */
  public static void initLogger() {
    // logEnabled is set first, so the level methods follow the stored choice even when the
    // directory check below returns early.
    logEnabled = isLogOpen();
    if (!logEnabled) {
      closeLogger();
      return;
    }
    // With no usable directory, logEnabled stays true but no file backend is opened.
    if (TextUtils.isEmpty(getLogDirectory())) return;
    if (isLegacyDevice()) {
      AppLogger.fileLogEnabled = true;
      AppLogger.start(new DLPlayerFileLogger(AppEnvironment.getAppContext()));
    } else {
      try {
        // Opens Xlog with a cache directory under the app's files/dlplayer, the external log
        // directory and the name prefix dlplayer; the last string is passed through unchanged.
        Xlog.open(true, 0, 0,
            AppEnvironment.getAppContext().getFilesDir() + "/dlplayer", getLogDirectory(), "dlplayer", "d84cb92c4f0aaaee97a7ec7262944b9e6d4716930e306f305a8c3cc7edb0f154f45986d6f99811d737a1c5f5c7fd31588b6327d260db51e0f201492cfea8aa0b");
        // Console echo is off by default; setConsoleLogOpen can turn it on later.
        Xlog.setConsoleLogOpen(false);
        Log.setLogImp(new Xlog());
        Log.appenderFlush(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 设置控制台日志是否开启
   */
  public static void setConsoleLogOpen(boolean open) {
    // Does nothing without a log directory, on legacy devices, or while logging is disabled.
    if (TextUtils.isEmpty(getLogDirectory())) return;
    if (logEnabled && !isLegacyDevice()) {
      Xlog.setConsoleLogOpen(open);
    }
  }

  /**
   * 设置是否开启日志
   */
  public static void setLogOpen(boolean open) {
    BasePreferences.getInstance().putBoolean("openLogStatus", open);
    // Runs initLogger again right away, so the new setting applies without a restart.
    initLogger();
  }

  /**
   * 上传日志到服务器
   */
  public static void sendTestLog(String msg) {
    // The upload result and any error are only placed in local strings. An exception raised while
    // subscribing is printed and not rethrown.
    if (remoteLogEnabled) {
      try {
        LogUploader.getInstance().uploadLog(msg, "DL_PLAYER").subscribe(new Observer<String>() {
          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onNext(String s) {
            String logTest = "logTest: " + s;
          }

          @Override
          public void onError(Throwable e) {
            String logTest = "logTest: " + e.toString();
          }

          @Override
          public void onComplete() {
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 打印告警日志
   */
  public static void warn(String AppTag, String msg) {
    if (logEnabled) {
      if (isLegacyDevice()) {
        AppLogger.warn("DL_PLAYER", AppTag + "|" + msg);
      } else {
        Log.w("DL_PLAYER", AppTag + "|" + msg);
      }
    }
  }
}
