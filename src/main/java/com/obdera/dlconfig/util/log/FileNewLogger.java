/*
 * Writes log messages to one text file on external storage, one encrypted line per message. Each
 * level method and its formatted twin lead to writeLog, which encrypts the timestamp, level, tag,
 * package name and message, Base64-encodes the result and appends it to an in-memory buffer.
 * flushBuffer writes that buffer once it passes 1024 bytes. openLogFile must run first, because it
 * sets the package name and opens the append-mode writer that writeLog and flushBuffer share. The
 * file is deleted and reopened empty when it reaches 1 MiB.
 */
package com.obdera.dlconfig.util.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.crypto.Encryptor;
import app.base.config.util.log.AppLogger;
import app.base.config.util.log.Logger;
import app.util3.DateUtil2;
import android.util.Base64;
import com.obdera.framework.utils.FileUtil;
import app.util3.PackageUtil;
import app.util3.StorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件日志
 */

public class FileNewLogger implements Logger {
    public FileWriter writer = null;
    public Context context;
    public File logFile;
    public String packageName;
    public String logBasePath;//日志文件
    public Calendar calendar;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
    /**
     * Holds encoded lines that have not been written yet; it is emptied after each flush attempt.
     */
    public String buffer = new String();
    /**
     * Stays null if the Encryptor constructor throws, and in that case writeLog records nothing.
     */
    public Encryptor encryptor = null;
    public String filePath;

    public FileNewLogger(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
        try {
            encryptor = new Encryptor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void openLogFile() {
        // android 2.2以下版本 不记录日志
        if (Build.VERSION.SDK_INT < 8) {
            return;
        }
        // 如果SDCard不可读写, 不记录日志
        if (!StorageUtil.isAvailable()) {
            return;
        }
        String sdcardPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        PackageInfo info = PackageUtil.getPackageInfo(context);
        // packageName is set only here, so lines built before openLogFile runs carry the text null
        // in that slot.
        packageName = info.packageName;

        // sdcard可用空间不足, 不记录日志
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            if (!StorageUtil.hasSpace(sdcardPath, 50)) {
                return;
            }
        }

        try {
            // For a package named a.b, the file is the external storage root plus a.b.txt.
            logBasePath = sdcardPath + File.separator + packageName;
            // 日志文件不存在, 创建文件
            logFile = new File(logBasePath + ".txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // 1048576 bytes is 1024 × 1024, which is 1 MiB; below that size the existing file is
            // opened for appending.
            if (logFile.length() < 1048576) {
                filePath = logFile.getAbsolutePath();
                writer = new FileWriter(filePath, true);
                System.out.println("已创建并打开日志文件");
            } else {
                // 当前日志文件大小达到1M, 删除并重新记录
                FileUtil.delete(logBasePath + ".txt");
                // After the full file is deleted, the recursive call creates it again empty and
                // opens it.
                openLogFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭日志写入
     */
    @Override
    public void close() {

        // Does nothing if openLogFile never opened a writer.
        if (writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void v(String TAG, String msg) {
        writeLog(Log.VERBOSE, TAG, msg);
    }

    @Override
    public void d(String TAG, String msg) {
        writeLog(Log.DEBUG, TAG, msg);
    }

    @Override
    public void i(String TAG, String msg) {
        writeLog(Log.INFO, TAG, msg);
    }

    @Override
    public void w(String TAG, String msg) {
        writeLog(Log.WARN, TAG, msg);
    }

    @Override
    public void e(String TAG, String msg) {
        writeLog(Log.ERROR, TAG, msg);
    }

    @Override
    public void verbosef(String TAG, String format, Object... args) {
        String msg = AppLogger.format(format, args);
        v(TAG, msg);
    }

    @Override
    public void d(String TAG, String format, Object... args) {
        String msg = AppLogger.format(format, args);
        // d(TAG, msg) with two Strings binds to the fixed-arity overload, which Java chooses
        // before varargs ones, so this call does not recurse; the same holds for e below.
        d(TAG, msg);
    }

    @Override
    public void infof(String TAG, String format, Object... args) {
        String msg = AppLogger.format(format, args);
        i(TAG, msg);
    }

    @Override
    public void warnf(String TAG, String format, Object... args) {
        String msg = AppLogger.format(format, args);
        w(TAG, msg);
    }

    @Override
    public void e(String TAG, String format, Object... args) {
        String msg = AppLogger.format(format, args);
        e(TAG, msg);
    }

    /**
     * 写入日志
     *
     * @param level
     * @param TAG
     * @param msg
     */
    public void writeLog(int level, String TAG, String msg) {
        // An unknown level leaves levelFlag empty, so only the timestamp is encrypted.
        String levelFlag = "";
        switch (level) {
            case Log.VERBOSE:
                levelFlag = "[V]";
                levelFlag = levelFlag + "|" + TAG + "|" + packageName + "|" + msg;
                break;
            case Log.DEBUG:
                levelFlag = "[D]";
                levelFlag = levelFlag + "|" + TAG + "|" + packageName + "|" + msg;
                break;
            case Log.INFO:
                levelFlag = "[I]";
                levelFlag = levelFlag + "|" + TAG + "|" + packageName + "|" + msg;
                break;
            case Log.WARN:
                levelFlag = "[W]";
                levelFlag = levelFlag + "|" + TAG + "|" + packageName + "|" + msg;
                break;
            case Log.ERROR:
                levelFlag = "[E]";
                levelFlag = levelFlag + "|" + TAG + "|" + packageName + "|" + msg;
                break;
        }
        try {
            String timeTemp;
            if (encryptor != null) {
                // The encrypted bytes are Base64-encoded without line wrapping, then +, / and =
                // are replaced by ., - and _ so that each entry stays a single line.
                timeTemp = Base64.encodeToString(encryptor.encrypt((DateUtil2.format(new Date()) + levelFlag).getBytes()), Base64.NO_WRAP);
                timeTemp = timeTemp.replace("+", ".").replace("/", "-").replace("=", "_");
                timeTemp += "\n";
                buffer += timeTemp;
                // Entries collect until the buffer exceeds 1024 bytes. For example, if each entry
                // is about 200 bytes, the sixth one triggers a write. The buffer is emptied even
                // when flushBuffer skipped writing because writer is null.
                if (buffer.getBytes().length > 1024) {
                    String temp = buffer;
                    flushBuffer(temp);
                    buffer = "";
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Skips writing when writer is null. When the file has reached 1 MiB, this call rotates the
     * file and then writes the text it was given to the new file.
     */
    public void flushBuffer(String buffer) {
        if (writer != null) {
            try {
                if (logFile.length() < 1048576) {
                    writer.write(buffer);
                    writer.flush();
                } else {
                    // 当前日志文件大小达到1M, 删除并重新记录
                    writer.close();
                    // writer is set to null before reopening, so that if openLogFile returns
                    // early, the check below skips the write.
                    writer = null;
                    FileUtil.delete(logBasePath + ".txt");
                    openLogFile();
                    if (writer != null) {
                        writer.write(buffer);
                        writer.flush();
                    }
                }
            } catch (Exception e) {
                AppLogger.warn("FileLogger", "写文件出现异常");
                e.printStackTrace();
            }
        }
    }
}
