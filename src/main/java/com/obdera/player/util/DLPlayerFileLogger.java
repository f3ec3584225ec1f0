/*
 * Writes player log lines to dlplayer.txt in DLPlayerLog's directory, encrypting each line and
 * keeping the file under 10 MiB. Every logging method funnels into writeLog. writeLog keeps only
 * the DL_PLAYER tag, prefixes a timestamp, encrypts and Base64-encodes the line, and appends it to
 * an in-memory buffer. writeToFile flushes that buffer once it passes 1024 bytes. openLogFile must
 * run before anything reaches the file, because writeToFile drops data while writer is null.
 */
package com.obdera.player.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.crypto.Encryptor;
import app.lib.core.util.log.AppLogger;
import app.lib.core.util.log.Logger;
import app.util3.DateUtil2;
import com.obdera.framework.utils.FileUtil;
import player.log.DLPlayerLog;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * 功能概要：日志写文件
 */
public class DLPlayerFileLogger implements Logger {
    public String filePath;
    public FileWriter writer = null;
    public String buffer = "";
    public Encryptor encryptor = null;
    public String moduleName;
    public File logFile;
    public String logPath;
    public Context context;
    /**
     * If the Encryptor cannot be built it stays null, and writeLog then discards every message.
     */
    public DLPlayerFileLogger(Context context){
        this.context=context;
        try {
            encryptor = new Encryptor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志创建
     */
    @Override
    public void openLogFile() {
        // With no directory configured the writer stays null, so later flushes are dropped.
        if (TextUtils.isEmpty(DLPlayerLog.getLogDirectory()))
            return;
        try {
            filePath = DLPlayerLog.getLogDirectory() + "/dlplayer.txt";
            logFile = new File(filePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // 10 * 1024 * 1024 is 10,485,760 bytes; below that, the existing file is opened in
            // append mode.
            if (logFile.length() < (10 * 1024 * 1024)) {
                logPath = logFile.getAbsolutePath();
                writer = new FileWriter(logPath, true);
                System.out.println("已创建并打开日志文件");
            } else {
                // The full file is removed and a new one opened in its place; a file that cannot
                // be removed leaves the logger closed rather than retrying without end.
                if (FileUtil.delete(filePath)) {
                    openLogFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        writeLog(Log.WARN, tag, AppLogger.format(message, args));
    }

    @Override
    public void info(String tag, String message, Object... args) {
        writeLog(Log.INFO, tag, AppLogger.format(message, args));
    }

    @Override
    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void d(String tag, String message) {
        writeLog(Log.DEBUG, tag, message);
    }

    @Override
    public void e(String tag,String message){
        writeLog(Log.ERROR, tag, message);
    }
    

    @Override
    public void verbose(String tag, String message, Object... args) {
        writeLog(Log.VERBOSE, tag, AppLogger.format(message, args));
    }

    public void writeLog(int level, String tag, String message) {
        // Any other tag is dropped, and a null tag throws here, before the try block.
        if (!tag.equals("DL_PLAYER"))
            return;
        String logMessage = "";
        // All five levels build the same tag|moduleName|message line. An unknown level leaves the
        // line empty, so only the timestamp is encrypted.
        switch (level) {
            case Log.VERBOSE:
                logMessage = logMessage + tag + "|" + moduleName + "|" + message;
                break;
            case Log.DEBUG:
                logMessage = logMessage + tag + "|" + moduleName + "|" + message;
                break;
            case Log.INFO:
                logMessage = logMessage + tag + "|" + moduleName + "|" + message;
                break;
            case Log.WARN:
                logMessage = logMessage + tag + "|" + moduleName + "|" + message;
                break;
            case Log.ERROR:
                logMessage = logMessage + tag + "|" + moduleName + "|" + message;
                break;
        }

        try {

            if (encryptor != null) {
                String time = DateUtil2.format(new Date());
                // 加密后转 Base64，并替换 + / = 字符
                byte[] bytes = encryptor.encrypt((time + logMessage)
                        .getBytes());
                // NO_WRAP keeps each entry on one line so the appended newline separates entries.
                // The replacements swap +, / and = for ., - and _.
                String stringLog = Base64.encodeToString(bytes, Base64.NO_WRAP)
                        .replace("+", ".").replace("/", "-")
                        .replace("=", "_");
                buffer += stringLog + "\n";
                int length = buffer.getBytes().length;
                // Measured in bytes: four 250-byte entries reach 1000 and wait, and a fifth brings
                // the total to 1250, so all five are written together. Entries below the threshold
                // stay only in memory.
                if (length > 1024) {
                    writeToFile(buffer);
                    buffer = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field. The caller clears the field after this returns, whether or
     * not the write succeeded.
     */
    public final void writeToFile(String buffer) {
        if (writer != null) {
            try {
                // Checks the file's current size before this write, so one flush can push the file
                // past 10 MiB.
                if (logFile.length() < (10 * 1024 * 1024)) {
                    writer.write(buffer);
                    writer.flush();
                } else {
                    // The old writer is closed and cleared first, so if the delete or reopen
                    // fails, writer stays null and this batch is not written.
                    close();
                    writer = null;
                    if (FileUtil.delete(filePath)) {
                        openLogFile();
                    }
                    if (writer != null) {
                        writer.write(buffer);
                        writer.flush();
                    }
                }
            } catch (Exception e) {
                AppLogger.error("DLPlayerFileLogger", "写文件出现异常");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void i(String tag, String message) {
        writeLog(Log.INFO, tag, message);
    }

    @Override
    public void v(String tag, String message) {
        writeLog(Log.VERBOSE, tag, message);
    }

    @Override
    public void  w(String tag,String message){
        writeLog(Log.WARN,tag,message);
    }


    @Override
    public void d(String tag, String message, Object... args) {
        writeLog(Log.DEBUG, tag, AppLogger.format(message, args));
    }

    @Override
    public void e(String tag, String message, Object... args) {
        writeLog(Log.ERROR, tag, AppLogger.format(message, args));
    }


}
