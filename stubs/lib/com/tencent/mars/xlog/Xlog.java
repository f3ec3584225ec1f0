/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (not served by any registry; the native, compressed and
 * encrypted log appender is not rebuilt here). open() starts a plain-text file <logDir>/<prefix>_yyyyMMdd.log (appended
 * to and flushed line by line, one timestamped line per entry at or above the given level); setConsoleLogOpen also copies
 * lines to android.util.Log. The cache folder, appender mode and public key have no use in a plain-text file and are ignored.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    private static int level = LEVEL_VERBOSE;
    private static boolean consoleLogOpen;
    private static File logFile;
    private static Writer writer;

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                                         String namePrefix, String pubKey) {
        closeWriter();
        Xlog.level = level;
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        logFile = new File(dir, namePrefix + "_" + day + ".log");
        try {
            writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
        } catch (IOException e) {
            android.util.Log.e("Xlog", "cannot open " + logFile, e);
            writer = null;
        }
    }

    public static synchronized void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void log(int level, String tag, String msg) {
        synchronized (Xlog.class) {
            if (level < Xlog.level) {
                return;
            }
            if (consoleLogOpen) {
                Log.toConsole(level, tag, msg);
            }
            if (writer != null) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                try {
                    writer.write("[" + LEVEL_NAMES[Math.min(level, LEVEL_ERROR)] + "][" + time + "][" + tag + "] " + msg + "\n");
                    writer.flush();
                } catch (IOException e) {
                    android.util.Log.e("Xlog", "cannot write " + logFile, e);
                }
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    android.util.Log.e("Xlog", "cannot flush " + logFile, e);
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        closeWriter();
    }

    private static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                android.util.Log.e("Xlog", "cannot close " + logFile, e);
            }
            writer = null;
        }
    }
}
